package unnamed;

import com.vallenix.android.uni.feature.prime_entrance.data.PrimeHistoryEntrance;

import java.util.List;

/**
 * The premium services the user has now, in rows like the service history.
 */
public class MyPrimeServiceAdapter extends PrimeHistoryAdapter {

    public MyPrimeServiceAdapter(List<PrimeHistoryEntrance> services) {
        super(services);
    }
}
