/**
 * Wraps one mutable long offset that a holder can update in place.
 */
public class FileOffset {
    public long offset;
}
