/*
 * Pins the numbers the preview's drawing rests on. SlideRenderer is driven by hand: the surface
 * calls first, then setTime and onDrawFrame, with getProgress read between them; the loop
 * listener's count is read before and after the main looper idles. Scene.getFinalScene,
 * TransitionMatrix.computeMatrix and FilterFactory.create are checked by value. The static clip
 * helper also builds the clip PreviewTest plays.
 */
package teltavik.ua.com.apec.slideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import teltavik.ua.com.apec.slideo.models.Clip;
import teltavik.ua.com.apec.slideo.models.Scene;
import teltavik.ua.com.apec.slideo.models.Slide;
import teltavik.ua.com.apec.slideo.render.SlideRenderer;
import teltavik.ua.com.apec.slideo.render.TransitionMatrix;
import teltavik.ua.com.apec.slideo.render.filter.BlackWhiteFilter;
import teltavik.ua.com.apec.slideo.render.filter.FilterFactory;
import teltavik.ua.com.apec.slideo.render.filter.GlFilter;

/** The rules the preview's picture rests on: slide timing, scenes, the transition matrix, filters. */
@RunWith(RobolectricTestRunner.class)
public class RenderRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A clip of two slides (the given durations) on a real 4x3 PNG in dir. */
    static Clip clip(File dir, int first, int second) throws Exception {
        // Every call writes the same photo.png in dir, so clips built in one dir share one image,
        // and the new BufferedImage is all black.
        File png = new File(dir, "photo.png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        Clip clip = new Clip();
        for (int duration : new int[] {first, second}) {
            Slide slide = new Slide();
            slide.setImagePath(png.getPath());
            slide.setDuration(duration);
            // Each slide moves from a default Scene to the final scene for the image's 4:3 ratio.
            slide.setSceneFrom(new Scene());
            slide.setSceneTo(Scene.getFinalScene(4f / 3f));
            clip.getSlides().add(slide);
        }
        return clip;
    }

    @Test
    public void timeGivesSlideAndProgressAndWrapsWithLoopNotice() throws Exception {
        // The renderer gets a 16:9 target ratio, and the slides last 1000 and 2000 ms, so one loop
        // is 3000 ms.
        SlideRenderer renderer = new SlideRenderer(context, clip(context.getFilesDir(), 1000, 2000), 16f / 9f, false);
        AtomicInteger loops = new AtomicInteger();
        renderer.setLoopListener(loops::incrementAndGet);
        // The surface calls are made directly, here with a null argument.
        renderer.onSurfaceCreated(null);
        renderer.onSurfaceChanged(320, 180);
        renderer.setTime(500);
        renderer.onDrawFrame();
        assertEquals(0.5f, renderer.getProgress(), 1e-6f); // slide 0, 500 of 1000 ms

        // Progress read after setTime without a new draw measures the set time against the slide
        // picked at the last onDrawFrame, so at 1500 it is (1500 − 1000) / 2000.
        renderer.setTime(1000);
        renderer.onDrawFrame();                             // slide 1 starts at 1000
        renderer.setTime(1500);
        assertEquals(0.25f, renderer.getProgress(), 1e-6f); // 500 of 2000 ms
        // 2999 is the last millisecond of slide 1, so no loop has happened yet.
        renderer.setTime(2999);
        renderer.onDrawFrame();
        assertEquals(0, loops.get());

        renderer.setTime(3000);
        renderer.onDrawFrame();                             // wraps to slide 0
        renderer.setTime(3250);
        assertEquals(0.25f, renderer.getProgress(), 1e-6f); // 250 of 1000 ms
        assertEquals(0, loops.get());                       // posted, not called on the GL thread
        // Idling the main looper runs the posted loop notice.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loops.get());
        // The last draw, at 3000, picked slide 0 starting at 3000, so (9000 − 3000) / 1000 = 6 is
        // held at 1.
        renderer.setTime(9000);
        assertEquals(1f, renderer.getProgress(), 0f);       // capped
    }

    @Test
    public void finalSceneZoomsUpTo16by9AndKeepsWiderImagesWhole() {
        // The expected numbers fit a scale of 1.2 × (16/9) / ratio and a y shift of −0.5 × ratio /
        // (16/9) for ratios up to 16:9, so ratio 1 gives 2.1333 and −0.28125. A 2:1 image, wider
        // than 16:9, stays at scale 1 with no shift.
        Scene square = Scene.getFinalScene(1f);
        assertEquals(16f / 9f * 1.2f, square.getScale(), 1e-5f);
        assertEquals(-9f / 32f, square.getTranslateY(), 1e-5f);
        Scene wide = Scene.getFinalScene(16f / 9f);
        assertEquals(1.2f, wide.getScale(), 1e-5f);
        assertEquals(-0.5f, wide.getTranslateY(), 1e-5f);
        Scene wider = Scene.getFinalScene(2f);
        assertEquals(1f, wider.getScale(), 0f);
        assertEquals(0f, wider.getTranslateY(), 0f);
        assertEquals(0f, wider.getTranslateX(), 0f);
    }

    @Test
    public void transitionInterpolatesScenesAndCorrectsRatio() {
        Slide slide = new Slide();
        slide.setSceneFrom(new Scene());
        Scene to = new Scene();
        to.setScale(3f);
        to.setTranslateX(0.5f);
        to.setTranslateY(0.25f);
        slide.setSceneTo(to);
        TransitionMatrix transition = new TransitionMatrix(slide);
        float r = 16f / 9f;
        // {t, scale, x offset, y offset (y negated)} with equal image and target ratios
        float[][] expected = {{0f, 1f, 0f, 0f}, {0.5f, 2f, 0.5f, -0.25f}, {1f, 3f, 1.5f, -0.75f}};
        // In the column-major 4x4 layout OpenGL uses, entries 0 and 5 are the x and y scale and 12
        // and 13 the x and y translation. The scene offsets come out multiplied by the scale: at t
        // = 0.5 the scale is 2, x is 0.25 × 2 = 0.5, and y is 0.125 × 2 = 0.25, negated.
        for (float[] e : expected) {
            float[] m = transition.computeMatrix(e[0], r, r);
            assertEquals(e[1], m[0], 1e-5f);
            assertEquals(e[1], m[5], 1e-5f);
            assertEquals(e[2], m[12], 1e-5f);
            assertEquals(e[3], m[13], 1e-5f);
        }
        // For a narrower image the x scale is multiplied by image ratio over target ratio, (4/3) /
        // (16/9) = 0.75. For a wider one the y scale is multiplied by target over image, (16/9) /
        // 3.
        float[] narrow = transition.computeMatrix(0f, 4f / 3f, r); // 4:3 image on 16:9: x shrinks
        assertEquals(0.75f, narrow[0], 1e-5f);
        assertEquals(1f, narrow[5], 1e-5f);
        float[] wide = transition.computeMatrix(0f, 3f, r);        // 3:1 image on 16:9: y shrinks
        assertEquals(1f, wide[0], 1e-5f);
        assertEquals(r / 3f, wide[5], 1e-5f);
    }

    @Test
    public void filterFactoryGivesBlackWhiteOnlyForThatEffect() {
        // getClass() with assertSame demands the exact class, so a subclass of either would fail.
        assertSame(BlackWhiteFilter.class, FilterFactory.create(context, Clip.Effect.BLACK_WHITE).getClass());
        assertSame(GlFilter.class, FilterFactory.create(context, Clip.Effect.NONE).getClass());
    }
}
