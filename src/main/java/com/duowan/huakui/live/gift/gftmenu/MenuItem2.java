/*
 * Plain data holder for one menu entry's label, count and id.
 */
package com.duowan.huakui.live.gift.gftmenu;

/*
* 菜单项Model
* */
public class MenuItem2 {
    public String label;
    public int count;
    public int itemId; // 菜单Id

    public MenuItem2() {
    }
}
