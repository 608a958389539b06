/*
 * Holds one media list entry's name, label, path and kind together with the ListMedia that created
 * it; the path also serves as its preference key and playback tag.
 */
package ir.torretra.dubsman1.activity;

class MediaItem {
    public String label;
    public int kind;
    public String name;
    public String path;
    final ListMedia owner;

    public MediaItem(ListMedia caller, String name, String label, String path, int kind) {
        owner = caller;
        this.name = "";
        this.label = "";
        this.path = "";
        this.kind = 0;
        this.name = name;
        this.label = label;
        this.path = path;
        this.kind = kind;
    }
}
