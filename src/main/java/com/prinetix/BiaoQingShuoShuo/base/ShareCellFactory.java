/*
 * Builds the cell lists for share panels from four groups of icon resources and labels. buildCells
 * uses its group number to index iconsByGroup and labelsByGroup, then makes one CellEntity per
 * icon, paired with the label at the same position. Groups 0 and 1 are the shorter share and
 * extra-action rows. Groups 2 and 3 add original-image sharing, and swap reporting for copy and
 * save.
 */
package com.prinetix.BiaoQingShuoShuo.base;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.CellEntity;

import java.util.ArrayList;
import java.util.List;

public class ShareCellFactory {

    private static int[] shareIconsDefault = new int[]{
        R.mipmap.fenxiang_btn_weixin_s,
        R.mipmap.fenxiang_btn_qq_n,
        R.mipmap.fenxiang_btn_pengyouquan_n,
        R.mipmap.fenxiang_btn_kongjian_s,
        R.mipmap.fenxiang_btn_weibo_s,
    };

    private static int[] moreIconsDefault = new int[]{
        R.mipmap.fenxiang_btn_xitongfenxiang_n,
        R.mipmap.fenxiang_btn_xinxi_s,
        R.mipmap.fenxiang_btn_youjian_n,
        R.mipmap.fenxiang_btn_jubao_s,
    };

    private static int[] shareIconsFull = new int[]{
        R.mipmap.fenxiang_btn_weixin_s,
        R.mipmap.fenxiang_btn_qq_n,
        R.mipmap.fenxiang_btn_weixinyuantu_n,
        R.mipmap.fenxiang_btn_qqyuantu_s,
        R.mipmap.fenxiang_btn_pengyouquan_n,
        R.mipmap.fenxiang_btn_kongjian_s,
        R.mipmap.fenxiang_btn_weibo_s,
    };

    private static int[] moreIconsFull = new int[]{
        R.mipmap.fenxiang_btn_xitongfenxiang_n,
        R.mipmap.fenxiang_btn_xinxi_s,
        R.mipmap.fenxiang_btn_youjian_n,
        R.mipmap.fenxiang_btn_fuzhi_s,
        R.mipmap.fenxiang_btn_baocun_n,
    };

    private static String[] shareLabels = new String[]{
        "微信",
        "QQ",
        "朋友圈",
        "QQ空间",
        "微博",
    };

    private static String[] moreLabels = new String[]{
        "系统分享",
        "信息",
        "邮件",
        "举报",
    };

    private static String[] shareLabelsFull = new String[]{
        "微信",
        "QQ",
        "微信原图",
        "QQ原图",
        "朋友圈",
        "QQ空间",
        "微博",
    };

    private static String[] moreActionLabels = new String[]{
        "系统分享",
        "信息",
        "邮件",
        "复制",
        "保存",
    };
    /**
     * The position in these two arrays is the group number. Each label array must be at least as
     * long as its icon array and in the same order, because labels are read by icon index.
     */
    private static int[][] iconsByGroup = {shareIconsDefault, moreIconsDefault, shareIconsFull, moreIconsFull};
    private static String[][] labelsByGroup = {shareLabels, moreLabels, shareLabelsFull, moreActionLabels};

    public static List<CellEntity> buildCells(int group) {
        List<CellEntity> cells = new ArrayList<CellEntity>();
        // group must be 0 to 3, or the array access throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < iconsByGroup[group].length; i++) {
            // The id joins the group and the position as text, so group 2 at index 3 gives "23".
            cells.add(new CellEntity(""+group+i, iconsByGroup[group][i], labelsByGroup[group][i]));
        }
        return cells;
    }
}
