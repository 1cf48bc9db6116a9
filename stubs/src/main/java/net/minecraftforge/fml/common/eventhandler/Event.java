// Stand-in for Forge's Event (host stand-in, see README). A cancelable event overrides
// isCancelable; cancelling any other throws.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
    private boolean canceled;
    private Result result = Result.DEFAULT;

    public boolean isCancelable() {
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException(getClass().getName() + " is not cancelable");
        }
        canceled = cancel;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        result = value;
    }

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
