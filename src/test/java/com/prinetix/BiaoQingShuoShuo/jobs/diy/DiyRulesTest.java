/*
 * Checks four behaviours of the DIY editor under Robolectric with native graphics. One test feeds
 * three solid bitmaps to a GifEncoder and reads the finished file back with the JDK's GIF reader.
 * Two tests build a ContainerView canvas and a TuyaView on a bare Activity and walk their undo and
 * redo stacks step by step. The last binds three text styles to a TextStyleAdapter and inspects
 * the rows; the helpers layer and texts build text layers and read the canvas back as a string
 * such as "[c, a]".
 */
package com.prinetix.BiaoQingShuoShuo.jobs.diy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.makeface.TextStyleEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.gif.GifEncoder;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.ContainerView;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.TextStyleView;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.TuyaView;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.scale.ScaleView;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.TextStyleAdapter;
import com.prinetix.BiaoQingShuoShuo.utils.TextModeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules the DIY editor rests on: GIF frames in order, the canvas's and the doodle's undo/redo, the style rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiyRulesTest {

    @Test
    public void framesEncodedOnAWorkerAreWrittenInTheirOrderWithTheirDelay() throws Exception {
        File out = new File(Robolectric.buildActivity(Activity.class).get().getCacheDir(), "frames.gif");
        GifEncoder encoder = new GifEncoder(30, 10);
        encoder.setOutputPath(out.getAbsolutePath());
        // The finish listener is the only completion signal, so the lambda stores the path in a
        // one-slot array that waitFor polls.
        String[] done = new String[1];
        encoder.setFinishListener(path -> done[0] = path);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int color : colors) {
            Bitmap frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            frame.eraseColor(color);
            encoder.addFrame(frame);
        }
        AppTestSupport.waitFor("the GIF", () -> done[0] != null);
        assertEquals(out.getAbsolutePath(), done[0]);
        // Reading the file with the JDK decoder checks it apart from the app: the centre pixel (8,
        // 8) of each frame, alpha masked off, must be red, green and blue in the order added.
        try (ImageInputStream in = ImageIO.createImageInputStream(out)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            assertEquals(3, reader.getNumImages(true));
            for (int i = 0; i < 3; i++) {
                assertEquals(colors[i] & 0xffffff, reader.read(i).getRGB(8, 8) & 0xffffff);
                IIOMetadataNode control = (IIOMetadataNode) ((IIOMetadataNode) reader.getImageMetadata(i)
                        .getAsTree("javax_imageio_gif_image_1.0")).getElementsByTagName("GraphicControlExtension").item(0);
                // The GIF delayTime field counts hundredths of a second, so "10" means 100 ms per
                // frame.
                assertEquals("10", control.getAttribute("delayTime"));
            }
        }
    }

    @Test
    public void theCanvasUndoesAndRedoesAddingOrderTextBackgroundAndRemovalInTurn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerView canvas = new ContainerView(activity);
        activity.setContentView(canvas);
        canvas.init();
        canvas.addView(layer(activity, "a"));
        canvas.addView(layer(activity, "b"));
        // The move turns [a, b] into [b, a] and updateText renames b to c, so after the colour
        // change and the removal only [a] is left.
        canvas.moveLayerDown(canvas.getView(), true);
        canvas.updateText("c");
        canvas.setCanvasColor(Color.BLACK);
        canvas.removeFocused();
        assertEquals("[a]", texts(canvas));

        // Six undos reverse the six actions in turn: removal, colour (texts unchanged), text,
        // move, add b, add a; after them nothing is left to undo and the background is white
        // again.
        String[] back = {"[c, a]", "[c, a]", "[b, a]", "[a, b]", "[a]", "[]"};
        for (String state : back) {
            canvas.undo();
            assertEquals(state, texts(canvas));
        }
        assertFalse(canvas.canUndo());
        assertEquals(Color.WHITE, canvas.canvas.background.color);
        // Redo replays from back[4] to back[0], the last step being the colour, which makes the
        // background black; one more redo reapplies the removal.
        for (int i = back.length - 2; i >= 0; i--) {
            canvas.redo();
            assertEquals(back[i], texts(canvas));
        }
        assertEquals(Color.BLACK, canvas.canvas.background.color);
        canvas.redo();
        assertEquals("[a]", texts(canvas));
        assertFalse(canvas.canRedo());

        // Undoing the removal gives [c, a]; the new layer d goes on top and clears the redo stack.
        canvas.undo();
        canvas.addView(layer(activity, "d"));
        assertFalse("a new step drops the undone ones", canvas.canRedo());
        assertEquals("[c, a, d]", texts(canvas));
    }

    @Test
    public void theDoodleUndoesAndRedoesItsStrokes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TuyaView tuya = new TuyaView(activity);
        activity.setContentView(tuya);
        // The view is given time to lay out before strokes are fed; undoing the second stroke must
        // bring the bounds back exactly to the first stroke's, with zero tolerance.
        AppTestSupport.settle(50);
        tuya.setEditing(true);
        DiyEditorJobTest.stroke(tuya, 10, 10, 40, 40);
        float[] first = tuya.getDrawingBounds();
        DiyEditorJobTest.stroke(tuya, 100, 100, 150, 150);
        tuya.undo();
        assertArrayEquals(first, tuya.getDrawingBounds(), 0f);
        assertTrue(tuya.canRedo());
        tuya.redo();
        // Only the second stroke reaches 150, so a value past it shows the redone stroke is back
        // in the bounds.
        assertTrue(tuya.getDrawingBounds()[1] > 150);
        assertFalse(tuya.canRedo());
    }

    @Test
    public void anOddNumberOfTextStylesLeavesTheLastLowerSlotEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With two styles per row, three styles fill two rows, the second holding only an upper
        // style.
        List<TextStyleEntity> styles = new ArrayList<>(TextModeUtil.getStyleList().subList(0, 3));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new TextStyleAdapter(activity, styles));
        activity.setContentView(list);
        AppTestSupport.settle(50);
        assertEquals(2, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_style_down).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_style_up).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_style_down).getVisibility());
    }

    /**
     * Builds one canvas layer: a TextStyleView with the given text inside a ScaleView, sized to
     * its content, which is the shape texts reads back.
     */
    private static ScaleView layer(Activity activity, String text) {
        TextStyleView view = new TextStyleView(activity);
        view.setText(text);
        ScaleView layer = new ScaleView(activity);
        layer.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layer;
    }

    /** The layers' texts, bottom first. */
    private static String texts(ContainerView canvas) {
        List<String> texts = new ArrayList<>();
        // Children 0 to 2 are not layers and are skipped; every later child must be a layer built
        // like layer's, or the casts fail.
        for (int i = 3; i < canvas.getChildCount(); i++) {
            texts.add(((TextStyleView) ((ViewGroup) canvas.getChildAt(i)).getChildAt(0)).getText());
        }
        return texts.toString();
    }
}
