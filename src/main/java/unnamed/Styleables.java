/*
 * Attribute arrays and index constants for reading custom view attributes through
 * obtainStyledAttributes. Each int constant is the position of its attribute within the matching
 * array, so the two must stay in step.
 */
package unnamed;

import com.norbelor.screenlock.R;

public final class Styleables {
    /**
     * Example: CellLayout_cellHeight is 1 because R.attr.cellHeight is the second entry of
     * CellLayout; reordering the array without updating these indices reads the wrong attribute.
     */
    public static final int CellLayout_cellHeight = 1;
    public static final int CellLayout_cellWidth = 0;
    public static final int CellLayout_longAxisCells = 7;
    public static final int CellLayout_longAxisEndPadding = 3;
    public static final int CellLayout_longAxisStartPadding = 2;
    public static final int CellLayout_shortAxisCells = 6;
    public static final int CellLayout_shortAxisEndPadding = 5;
    public static final int CellLayout_shortAxisStartPadding = 4;
    /**
     * GridGallery indices run 0 to 4 over its five entries, with orientation last.
     */
    public static final int GridGallery_columns = 0;
    public static final int GridGallery_orientation = 4;
    public static final int GridGallery_rows = 1;
    public static final int GridGallery_sidebuffer = 3;
    public static final int GridGallery_spacing = 2;
    /**
     * GridSlideView follows the same rule: stretchMode, rowDivider and enable sit at indices 0, 1
     * and 2.
     */
    public static final int GridSlideView_enable = 2;
    public static final int GridSlideView_rowDivider = 1;
    public static final int GridSlideView_stretchMode = 0;
    public static final int MainActivity_dropDownListViewStyle = 1;
    public static final int MainActivity_popupMenuStyle = 0;
    public static final int[] CellLayout = new int[]{R.attr.cellWidth, R.attr.cellHeight, R.attr.longAxisStartPadding, R.attr.longAxisEndPadding, R.attr.shortAxisStartPadding, R.attr.shortAxisEndPadding, R.attr.shortAxisCells, R.attr.longAxisCells};
    public static final int[] GridGallery = new int[]{R.attr.columns, R.attr.rows, R.attr.spacing, R.attr.sidebuffer, R.attr.orientation};
    public static final int[] GridSlideView = new int[]{R.attr.stretchMode, R.attr.rowDivider, R.attr.enable};
    public static final int[] MainActivity = new int[]{R.attr.popupMenuStyle, R.attr.dropDownListViewStyle};

    public Styleables() {
        super();
    }
}
