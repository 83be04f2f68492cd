/*
 * Carries the per-request data for one transaction: its date and time, the server instance id, a
 * serial number and the user, along with the moment the object was built. The constructor derives
 * all of this at once, and toString renders it as one pipe-separated log line with elapsed
 * seconds. Login state is judged from the attached UserInfo and its user id.
 */
package neo.common;

import java.io.Serializable;

import neo.common.data.UserInfo;
import neo.common.util.FormatUtil;
import neo.common.util.UIDGenerator;
import neo.core.startup.Home;

public class Context  implements Serializable{
	private static final long serialVersionUID = -7234459547525603141L;
    protected String instanceId;
    protected String transactionDate;
    protected String transactionTime;
    protected String uri = "";
    protected String userId = "";
    protected String trxSerNo;
    /**
     * Set when the object is created, before any constructor body runs, so toString measures
     * elapsed time from creation.
     */
    protected long startTime = System.currentTimeMillis();
    private UserInfo user;


    public Context() {
        this(null);
    }

    /**
     * setUserInfo runs first so userId is in place. The serial number is the 8-digit date, the
     * 6-digit time, the instance id and a generated UID joined together.
     */
    public Context(UserInfo user) {
        setUserInfo(user);
        this.transactionDate = FormatUtil.getToday("yyyyMMdd");
        this.transactionTime = FormatUtil.getToday("HHmmss");
        this.instanceId = Home.INSTANCE_ID;
        // Falls back to a fixed instance id when Home.INSTANCE_ID is unset, so the serial number
        // never embeds "null".
        if (this.instanceId == null) {
            this.instanceId = "AA00";
        }
        this.trxSerNo = this.transactionDate +
                this.transactionTime +
                this.instanceId +
                UIDGenerator.nextUID();
    }


    /**
     * A null user clears the stored UserInfo but leaves the existing userId untouched, which is ""
     * for a new context.
     */
    public void setUserInfo(UserInfo user) {
        this.user = user;
        if (user != null) {
            this.userId = user.getUserId();
        }
    }


    public boolean isLogin() {
        // A four-character id such as "abcd" is rejected by the length check, and "guest" in any
        // case counts as not logged in.
        if(user == null || userId == null || "GUEST".equalsIgnoreCase(userId) || userId.length() < 5) {
            return false;
        }
        return true;
    }

    public String getTrxSerNo() {
        return this.trxSerNo;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getUid() {
        return getTrxSerNo();
    }

    public String getTransactionDateTime() {
        return this.transactionDate + this.transactionTime;
    }


    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getStartTime() {
        return startTime;
    }

    //for logging
    public String toString() {
        long now = System.currentTimeMillis();
        // Elapsed milliseconds divided by 1000.0 give fractional seconds, so 1500 ms prints as
        // 1.5.
        return  new StringBuilder()
            .append(this.getUserId()).append("|")
            .append(this.getTrxSerNo()).append("|")
            .append(this.getUri()).append("|")
            .append((now - this.startTime)/1000.0).append("\ufffd\ufffd \ufffd\ufffd\ufffd \ufffd\ufffd")
            .toString();
    }

    /**
     * Prints 100 serial numbers 10 ms apart, so consecutive values can be inspected by eye.
     */
    public static void main(String[] args) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Context ctx = new Context();
            System.out.println(ctx.getTrxSerNo());
            Thread.sleep(10);
        }
    }
}
