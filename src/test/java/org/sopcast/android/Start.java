/*
 * Relies on the base setup having loaded the data; each list is printed from its row views' text,
 * then the whole window is drawn into a bitmap with native graphics.
 */
package org.sopcast.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app against the stub server: prints what the live and VOD pages list and writes target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        print("Live groups", app.liveMenu.groupListView.getAdapter());
        print("Live channels", app.liveMenu.channelListView.getAdapter());
        print("VOD top groups", app.vodPage.topGroupList);
        print("VOD groups", app.vodPage.groupList);
        print("VOD channels", app.vodPage.channelList);
        View screen = app.getWindow().getDecorView();
        // The bitmap takes the window's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }

    static void print(String title, ListAdapter adapter) {
        System.out.println(title + ":");
        // Builds every row through getView and expects each to be a TextView; a null adapter
        // prints only the title.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            System.out.println("  " + ((TextView) adapter.getView(i, null, null)).getText());
        }
    }

    static void print(String title, RecyclerView list) {
        System.out.println(title + ":");
        // Reads only the children laid out on screen, so rows outside the visible area are not
        // printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
        }
    }
}
