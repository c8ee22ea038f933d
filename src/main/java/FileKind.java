/**
 * Six file kinds, whose ordinals run from TABLE at 0 to IBD at 5.
 */
public enum FileKind {
    TABLE, FRM, DELETED_TABLE, IBD_INDEX, PAGE_FILE, IBD
}
