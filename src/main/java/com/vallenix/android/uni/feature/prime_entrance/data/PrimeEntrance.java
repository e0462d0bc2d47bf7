package com.vallenix.android.uni.feature.prime_entrance.data;

import java.util.List;

/**
 * The premium-service page of a course: the lectures on offer, the services the user has now
 * and had before, and the services on sale.
 */
public class PrimeEntrance {

    private PrimeLectureEntrance primeLectureEntrance;
    private List<PrimeHistoryEntrance> primeServiceHistoryEntrance;
    private UserProceedPrimeService userProceedPrimeService;
    private PrimeServiceSaleEntrance primeServiceSaleEntrance;

    public PrimeLectureEntrance getPrimeLectureEntrance() {
        return primeLectureEntrance;
    }

    public List<PrimeHistoryEntrance> getPrimeServiceHistoryEntrance() {
        return primeServiceHistoryEntrance;
    }

    public UserProceedPrimeService getUserProceedPrimeService() {
        return userProceedPrimeService;
    }

    public PrimeServiceSaleEntrance getPrimeServiceSaleEntrance() {
        return primeServiceSaleEntrance;
    }

    /**
     * The services the user has now.
     */
    public static class UserProceedPrimeService {
        private List<PrimeHistoryEntrance> services;

        public List<PrimeHistoryEntrance> getServices() {
            return services;
        }
    }

    /**
     * The services on sale.
     */
    public static class PrimeServiceSaleEntrance {
        private List<PrimeLectureEntrance.Entrance> entrances;

        public List<PrimeLectureEntrance.Entrance> getEntrances() {
            return entrances;
        }
    }
}
