package lists;

/**
 * One message of the flash screen's list; the list row shows its text.
 */
public class FlashMessage {
    private final String message;

    public FlashMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
