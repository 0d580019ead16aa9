package app.presenter;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.hamster.model.ADMIN;
import com.telnotix.hamster.model.CustomerInfo;
import com.telnotix.hamster.model.ServiceInfo;

import org.json.JSONException;

/**
 * The signed-in session as the screens read it: the current API address, the signed-in admin
 * (stored at login in sk_userInfo/userInfo), that admin's profile as serviceInfo, and the buyer
 * profile a screen hands on in customer.
 */
public class SessionManager {

    private static SessionManager instance;

    /** The signed-in admin's profile; refreshed from the stored admin by getSession(). */
    public ServiceInfo serviceInfo;

    /** The buyer profile shown by the customer detail screen; set by whoever opens it. */
    public CustomerInfo customer;

    private SessionManager() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * The session with serviceInfo filled from the signed-in admin.
     */
    public static SessionManager getSession() {
        // Each call rebuilds serviceInfo from the admin stored now. If the conversion throws, the
        // previous serviceInfo is kept.
        SessionManager session = getInstance();
        try {
            session.serviceInfo = ServiceInfo.fromJson(getAdminUser().toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return session;
    }

    /** The API address requests go to, the same as TelnoTixApplication.getApiUrl(). */
    public static String getApi() {
        // Read on every call, so a changed API address is picked up at once.
        return TelnoTixApplication.getAppContext().getApiUrl();
    }

    /** The signed-in admin, an empty ADMIN when nobody is signed in. */
    public static ADMIN getAdminUser() {
        return TelnoTixApplication.getAppContext().getUserInfo();
    }
}
