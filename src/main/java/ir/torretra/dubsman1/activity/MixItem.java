package ir.torretra.dubsman1.activity;

/**
 * One entry in a mix: the file path plus display data, tied to its Mix screen.
 */
class MixItem {
    public String path;
    public String title;
    public String author;
    public String thumbnail;
    final Mix mix;

    public MixItem(Mix mix, String path, String title, String author, String thumbnail) {
        this.mix = mix;
        this.path = path;
        this.title = title;
        this.author = author;
        this.thumbnail = thumbnail;
    }
}
