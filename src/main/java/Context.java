/**
 * Holds one static debug flag that any class in the package can read or set.
 */
class Context {
    static boolean debug;
}
