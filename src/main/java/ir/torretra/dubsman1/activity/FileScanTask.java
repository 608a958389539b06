/*
 * Background scan, run on its own thread by VideoTabFragment.loadVideos, that appends every .mp4
 * path in the Dubs folder to the fragment's videoPaths.
 */
package ir.torretra.dubsman1.activity;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.FileUtils;

import java.io.File;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

class FileScanTask implements Runnable
{
    final VideoTabFragment fragment;

    FileScanTask(VideoTabFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        File dirFile = new File(FileUtils.dubsManDir + "Dubs");
        File[] filesList = dirFile.listFiles();
        // listFiles returns null for a missing or unreadable folder; the scan then adds nothing
        // and still posts ScanDoneTask.
        if (filesList != null)
            for (File videoFile : filesList) {
                String videoPath = videoFile.getPath();
                // The extension check ignores case, so "a.MP4" is kept while "a.mp4.tmp" is
                // skipped.
                if (FilenameUtils.getExtension(videoPath).toLowerCase(Locale.getDefault()).equals("mp4"))
                    fragment.videoPaths.add(videoPath);
            }
        App.postOnMainThread(new ScanDoneTask(this));
    }
}
