/**
 * Maps each FileKind ordinal to a small code: TABLE 1, FRM 2, DELETED_TABLE 3, IBD_INDEX 4,
 * PAGE_FILE 5, IBD 6, and every other kind stays 0. Each slot is filled under its own
 * NoSuchFieldError catch, so a constant missing at run time leaves only that slot at 0.
 */
class FileKindIndex {
    static final int[] byKind = new int[FileKind.values().length];


    static {

        try {
            byKind[FileKind.TABLE.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }

        try {
            byKind[FileKind.FRM.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }

        try {
            byKind[FileKind.DELETED_TABLE.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }

        try {
            byKind[FileKind.IBD_INDEX.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }

        try {
            byKind[FileKind.PAGE_FILE.ordinal()] = 5;
        } catch (NoSuchFieldError ignore) {
        }

        try {
            byKind[FileKind.IBD.ordinal()] = 6;
        } catch (NoSuchFieldError ignore) {
        }

    }
}
