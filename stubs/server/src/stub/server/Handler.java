// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): one endpoint's handler.
package stub.server;

/** Computes the reply to one request. Runs while holding the store's lock, so it may change the data freely. */
public interface Handler {
    Reply handle(Request req) throws Exception;
}
