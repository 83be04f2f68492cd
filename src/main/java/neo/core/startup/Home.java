package neo.core.startup;

/**
 * 기동시 정해지는 값. 애플리케이션이 시작할 때 설정할 수 있다.
 */
public class Home {
    /**
     * Instance id used in transaction serial numbers; Context uses "AA00" while it is null.
     */
    public static String INSTANCE_ID = null;

    /**
     * Classpath folder that holds the configuration (properties files and dbconf/).
     */
    public static String CONFIG_HOME_DIR = "config";
}
