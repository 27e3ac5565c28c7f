// Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client, not served).
package microsoft.aspnet.signalr.client;

public enum LogLevel {
    Critical, Information, Verbose
}
