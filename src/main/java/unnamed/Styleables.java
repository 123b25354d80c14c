package unnamed;

/**
 * Attribute index constants for styleable arrays. Each index constant must match the position of
 * its attribute in the array below.
 */
public final class Styleables {
    public static final int CellLayout_cellHeight = 1;
    public static final int CellLayout_cellWidth = 0;
    public static final int CellLayout_longAxisCells = 7;
    public static final int CellLayout_longAxisEndPadding = 3;
    public static final int CellLayout_longAxisStartPadding = 2;
    public static final int CellLayout_shortAxisCells = 6;
    public static final int CellLayout_shortAxisEndPadding = 5;
    public static final int CellLayout_shortAxisStartPadding = 4;
    public static final int GridGallery_columns = 0;
    public static final int GridGallery_orientation = 4;
    public static final int GridGallery_rows = 1;
    public static final int GridGallery_sidebuffer = 3;
    public static final int GridGallery_spacing = 2;
    public static final int GridSlideView_enable = 2;
    public static final int GridSlideView_rowDivider = 1;
    public static final int GridSlideView_stretchMode = 0;
    public static final int MainActivity_dropDownListViewStyle = 1;
    public static final int MainActivity_popupMenuStyle = 0;
    /**
     * The CellLayout indices run from 0 to 7 and must match this array of eight resource IDs.
     */
    public static final int[] CellLayout = new int[]{2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982};
    public static final int[] GridGallery = new int[]{2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
    public static final int[] GridSlideView = new int[]{2130771983, 2130771984, 2130771985};
    public static final int[] MainActivity = new int[]{2130771968, 2130771969};

    public Styleables() {
        super();
    }
}
