/*
 * Holds one clip of a mix: the file path that MixCreateTask and the delete flow read, three
 * preformatted display strings, and the owning Mix.
 */
package ir.torretra.dubsman1.activity;

class MixItem {
    public String path;
    public String lengthText;
    public String frameText;
    public String bitRateText;
    final Mix mix;

    public MixItem(Mix mix, String path, String lengthText, String frameText, String bitRateText) {
        this.mix = mix;
        this.path = path;
        this.lengthText = lengthText;
        this.frameText = frameText;
        this.bitRateText = bitRateText;
    }
}
