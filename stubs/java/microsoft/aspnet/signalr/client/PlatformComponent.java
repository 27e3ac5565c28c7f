// Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client, not served): what a
// platform tells the client (its name goes into the User-Agent).
package microsoft.aspnet.signalr.client;

public interface PlatformComponent {
    String getOSName();
}
