/*
 * Stores a user's attributes in a raw HashMap under the string key constants defined here. The
 * typed getters and setters are thin wrappers over get and put that cast values to String.
 * getBoolean reads flag-style strings as booleans, and toString shows only the id, name and IP.
 */
package neo.common.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Being a raw map, it accepts any key and value. A non-String stored under one of these keys makes
 * getString throw ClassCastException.
 */
public class UserInfo extends HashMap implements Serializable {
	private static final long serialVersionUID = 1L;
    public final static String USER_ID = "USER_ID";
    public final static String USER_NAME = "USER_NAME";
    public final static String USER_IP = "USER_IP";
    public final static String PASSWORD = "PASSWORD";
    public final static String LOCALE_CODE = "LOCALE_CODE";
    public final static String USER_ROLE = "USER_ROLE";

    public final static String USER_EMAIL = "USER_EMAIL";
    
    public final static String USER_TEL_NO = "USER_TEL_NO";
    
    public final static String USER_BIRTH_DAY = "USER_BIRTH_DAY";

    public UserInfo() {
    }

    /**
     * Copies the entries of the given map into this one.
     */
    public UserInfo(Map map) {
        super(map);
    }

    public String getString(String key) {
        return (String) this.get(key);
    }

    public boolean getBoolean(String key) {
        // Returns true for "Y", "1", "true" or "yes", with case ignored except for "1". Null, "N"
        // or "0" all give false.
        String value = (String)get(key);
        if("Y".equalsIgnoreCase(value)
                || "1".equals(value)
                || "true".equalsIgnoreCase(value)
                || "yes".equalsIgnoreCase(value)) {
            return true;
        }
        return false;
    }

    public String getUserId() {
        return getString(USER_ID);
    }

    public void setUserId(String userId) {
        put(USER_ID, userId);
    }

    public String getPassword() {
        return getString(PASSWORD);
    }

    public void setPassword(String password) {
        put(PASSWORD, password);
    }

    public String getUserName() {
        return getString(USER_NAME);
    }

    public void setUserName(String userName) {
        put(USER_NAME, userName);
    }

    public String getUserIp() {
        return getString(USER_IP);
    }

    public void setUserIp(String userIp) {
        put(USER_IP, userIp);
    }


    public String getLocaleCode() {
        return getString(LOCALE_CODE);
    }

    public void setLocaleCode(String localeCode) {
        put(LOCALE_CODE, localeCode);
    }


    /**
     * Absent values print as "null". The password and other fields are left out.
     */
    public String toString() {
        return new StringBuilder()
            .append("ID:").append(getUserId())
            .append(",Name:").append(getUserName())
            .append(",IP:").append(getUserIp())
            .toString();
    }

	public String getUserRole() {
		return getString(USER_ROLE);
	}

	public void setUserRole(String userRole) {
		put(USER_ROLE, userRole);
	}
	
	public String getUserEmail() {
		return getString(USER_EMAIL);
	}

	public void setUserEmail(String userEmail) {
		put(USER_EMAIL, userEmail);
	}
	public String getUserTelNo() {
		return getString(USER_TEL_NO);
	}

	public void setUserTelNo(String userTelNo) {
		put(USER_TEL_NO, userTelNo);
	}
	
	public String getUserBirthDay() {
		return getString(USER_BIRTH_DAY);
	}

	public void setUserBirthDay(String userBirth) {
		put(USER_BIRTH_DAY, userBirth);
	}

}
