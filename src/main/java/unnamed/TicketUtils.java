package unnamed;

import com.vallenix.android.common.network.http.FbCookieStore;
import com.vallenix.android.module.video.data.Ticket;

import org.apache.http.cookie.Cookie;

/**
 * Makes tickets ready for the engine: it signs in to the room with the session cookie ("sess").
 */
public final class TicketUtils {

    private TicketUtils() {
    }

    /**
     * Gives a ticket from the server the session cookie when it carries none.
     */
    public static void validate(Ticket ticket) {
        if (StringUtils.isEmpty(ticket.getCookie())) {
            ticket.setCookie(sessionCookie());
        }
    }

    /**
     * The ticket of a downloaded episode, which needs no server.
     */
    public static Ticket createOfflineTicket(long episodeId) {
        Ticket ticket = new Ticket();
        ticket.setEpisodeId(episodeId);
        ticket.setOffline(true);
        ticket.setCookie(sessionCookie());
        return ticket;
    }

    private static String sessionCookie() {
        for (Cookie cookie : FbCookieStore.getInstance().getCookies()) {
            if ("sess".equals(cookie.getName())) {
                return cookie.getValue();
            }
        }
        return null;
    }
}
