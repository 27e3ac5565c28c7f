// Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client, not served): a hub
// method handler without arguments.
package microsoft.aspnet.signalr.client.hubs;

public interface SubscriptionHandler {
    void run();
}
