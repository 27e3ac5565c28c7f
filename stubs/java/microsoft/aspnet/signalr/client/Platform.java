// Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client, not served): holds the
// loaded platform component.
package microsoft.aspnet.signalr.client;

public class Platform {
    private static PlatformComponent sComponent;

    public static void loadPlatformComponent(PlatformComponent component) {
        sComponent = component;
    }

    public static String getOSName() {
        return sComponent != null ? sComponent.getOSName() : System.getProperty("os.name");
    }

    public static String getUserAgent() {
        return "SignalR (lang=Java; os=" + getOSName() + ")";
    }
}
