// Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client, not served): a hub
// method handler with one argument.
package microsoft.aspnet.signalr.client.hubs;

public interface SubscriptionHandler1<E1> {
    void run(E1 p1);
}
