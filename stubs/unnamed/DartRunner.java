/* Engine stand-in: runs the Dart side, here only recording the entrypoint it was asked to run. */
package unnamed;

public class DartRunner {
    public final MessageBus messenger;
    public final MessageBus channelMessenger;
    public EntrypointSpec entrypoint;

    public DartRunner(MessageBus messenger) {
        this.messenger = messenger;
        this.channelMessenger = messenger;
    }

    public void executeEntrypoint(EntrypointSpec entrypoint, Object arguments) {
        this.entrypoint = entrypoint;
    }
}
