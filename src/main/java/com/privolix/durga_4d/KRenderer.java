/*
 * Renders an OpenGL ES 2.0 scene through the GLSurfaceView callbacks. onSurfaceCreated builds
 * shader programs, meshes and textures; onSurfaceChanged sets the viewport, the per-scene
 * projection and camera matrices, reads the preferences and loads the background texture.
 * onDrawFrame clears the buffers, draws the skybox, then the model set chosen by the animation
 * preference, then optional particles. Drags accumulate into xRotation, which every draw method
 * reads: models turn with it and the skybox turns the opposite way at half the rate. The scratch
 * matrices are shared by all draw methods and overwritten on each use.
 */
package com.privolix.durga_4d;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.privolix.objects.God;
import com.privolix.objects.GodLarge;
import com.privolix.objects.GodMore;
import com.privolix.objects.Jungle;
import com.privolix.objects.JungleGod;
import com.privolix.objects.ParticleShooter;
import com.privolix.objects.ParticleSystem;
import com.privolix.objects.Skybox;
import com.privolix.objects.Temple;
import com.privolix.objects.TempleGod;
import com.privolix.programs.JaganathSP;
import com.privolix.programs.ParticleSP;
import com.privolix.programs.SkyboxSP;
import com.privolix.util.Geometry;
import com.privolix.util.MatrixHelper;
import com.privolix.util.TextureHelper;
import com.privolix.util.TextureHelperEtc;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class KRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "Narasimha";
    /**
     * Preference keys read in onSurfaceChanged. bg and anim are stored as strings and parsed to
     * ints; rotate and particle are booleans that default to true.
     */
    private static final String BACKGROUND = "bg";
    private static final String ANIMATION = "anim";
    private static final String ROTATE = "rotate";
    private static final String PARTICLE = "particle";
    private final Context context;
    /**
     * One projection per scene, each filled in onSurfaceChanged with its own field of view and far
     * plane. For example, Large uses 10° with far 41, while Main uses 38° with far 150.
     */
    private final float[] projectionMatrixMain = new float[16];
    private final float[] projectionMatrixLarge = new float[16];
    private final float[] projectionMatrixGold = new float[16];
    private final float[] projectionMatrixJungle = new float[16];
    private final float[] projectionMatrixMore = new float[16];
    private final float[] projectionMatrixSkyBox = new float[16];
    private final float[] projectionMatrixParticle = new float[16];
    /**
     * Shared by drawSkybox and drawParticle, which run in that order in one frame, so each resets
     * it to identity before use.
     */
    private final float[] viewMatrix = new float[16];

    private final float[] viewProjectionMatrix = new float[16];

    /**
     * Scratch model and combined matrices, rebuilt by every model draw method.
     */
    private final float[] mModelMatrix = new float[16];
    /**
     * Camera placements set by setLookAtM in onSurfaceChanged; each is read only by the draw
     * methods of its scene.
     */
    private final float[] mViewMatrix = new float[16];
    private final float[] mViewMatrixGold = new float[16];
    private final float[] mViewMatrixGreen = new float[16];
    private final float[] mViewMatrixMore = new float[16];
    private final float[] mViewMatrixLarge = new float[16];
    private final float[] mMVPMatrix = new float[16];
    /**
     * GL name of the current background texture, replaced on each surface change.
     */
    private int skyboxTexture;
    private Skybox skybox;
    private SkyboxSP skyboxProgram;
    private JaganathSP jagganathProgram;
    private God god;
    private GodLarge godLarge;
    private Jungle jungle;
    private Temple temple;
    private TempleGod templeGod;
    /**
     * Degrees of drag-driven turn around the y axis, accumulated without wrapping.
     */
    private float xRotation;
    /**
     * Background choice; only cases 1 to 4 select other textures, and any other value falls to the
     * default.
     */
    private int bgOption;
    private boolean rotate;
    private boolean particle;
    private GodMore godMore;
    /**
     * Colour and alpha textures come in pairs, and each pair is passed together to the same
     * program.
     */
    private int godColor;
    private int jungleColor;
    private JungleGod jungleGod;
    private int templeColor;
    private int templeAlpha;
    private int jungleAlpha;
    private int godAlpha;
    private int animOption;

    private ParticleSP particleProgram;
    private ParticleSystem particleSystem;
    private ParticleShooter particleShooter;

    /**
     * Base for particle time, so currentTime counts seconds since the surface was created.
     */
    private long globalStartTime;
    /**
     * Sprite texture for the particle program.
     */
    private int texture;

    public KRenderer(final Context context) {
        this.context = context;
    }

    /**
     * Maps a horizontal drag to degrees at 1/26 per unit, e.g. a deltaX of 52 adds 2°. deltaY is
     * ignored.
     */
    public void handleTouchDrag(final float deltaX, final float deltaY) {
        xRotation += deltaX / 26f;
    }

    @Override
    public void onSurfaceCreated(final GL10 glUnused, final EGLConfig config) {

        // A new context holds none of the old textures: onSurfaceChanged has none to delete.
        skyboxTexture = 0;
        // Clears to black with zero alpha.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Depth testing lets nearer model fragments hide farther ones within a frame.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        skyboxProgram = new SkyboxSP(context);
        skybox = new Skybox(context);

        jagganathProgram = new JaganathSP(context);
        god = new God(context);
        godLarge = new GodLarge(context);
        godMore = new GodMore(context);
        jungleGod = new JungleGod(context);
        jungle = new Jungle(context);
        templeGod = new TempleGod(context);
        temple = new Temple(context);

        particleProgram = new ParticleSP(context);
        particleSystem = new ParticleSystem(3000);
        // Reset on each surface creation, so particle time restarts at zero with the new context.
        globalStartTime = System.nanoTime();


        // These textures belong to this context and are loaded once per creation; onSurfaceChanged
        // leaves them alone.
        godColor = TextureHelperEtc.loadTexture(context, R.raw.collage04);
        godAlpha = TextureHelperEtc.loadTexture(context, R.raw.collage04_alpha);
        jungleColor = TextureHelperEtc.loadTexture(context, R.raw.tree08);
        jungleAlpha = TextureHelperEtc.loadTexture(context, R.raw.tree08_alpha);

        templeColor = TextureHelperEtc.loadTexture(context, R.raw.back02);
        templeAlpha = TextureHelperEtc.loadTexture(context, R.raw.back02_alpha);

        texture = TextureHelper.loadTexture(context, R.drawable.red_flower);

        // Emits from the origin, directed down the y axis, in white.
        final Geometry.Vector particleDirection = new Geometry.Vector(0f, -0.5f, 0f);
        particleShooter = new ParticleShooter(new Geometry.Point(0f, 0f, 0f),
                particleDirection, Color.rgb(255, 255, 255), 30f, 1f);
    }

    @Override
    public void onSurfaceChanged(final GL10 glUnused, final int width, final int height) {
        GLES20.glViewport(0, 0, width, height);

        // Cast to float so the ratio keeps its fraction. A height of 0 gives an infinite or NaN
        // aspect.
        final float aspect = (float) width / height;

        // All projections are recomputed here because the aspect ratio can change with each
        // surface change.
        MatrixHelper.perspectiveM(projectionMatrixMain, 38f, aspect, 1f, 150f);
        MatrixHelper.perspectiveM(projectionMatrixLarge, 10f, aspect, 1f, 41f);

        MatrixHelper.perspectiveM(projectionMatrixGold, 28f, aspect, 1f, 150f);
        MatrixHelper.perspectiveM(projectionMatrixJungle, 35f, aspect, 1f, 150f);
        MatrixHelper.perspectiveM(projectionMatrixMore, 35f, aspect, 1f, 60f);
        MatrixHelper.perspectiveM(projectionMatrixParticle, 25f, aspect, 1f, 100f);

        // Wide default view for the skybox; background 3 and animation 2 narrow it to 50°.
        MatrixHelper.perspectiveM(projectionMatrixSkyBox, 80f, aspect, 1f, 150f);

        // Preferences are read only here, so a change takes effect on the next surface change, not
        // mid-frame. A non-numeric string makes parseInt throw NumberFormatException.
        bgOption = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(BACKGROUND, "0"));
        animOption = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(ANIMATION, "0"));

        rotate = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ROTATE, true);
        particle = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PARTICLE, true);

        // Each camera sits on the z axis and looks straight down -z at its own eye height, so the
        // view is level. For example, the Large camera is 31 units out and pairs with the 10°
        // projection.
        Matrix.setLookAtM(mViewMatrix, 0, 0f, 7.6f, 54f, 0f, 7.6f, 0f, 0f, 1f, 0f);
        Matrix.setLookAtM(mViewMatrixGreen, 0, 0f, 4.6f, 42f, 0f, 4.6f, 0f, 0f, 1f, 0f);
        Matrix.setLookAtM(mViewMatrixGold, 0, 0f, 4.6f, 48f, 0f, 4.6f, 0f, 0f, 1f, 0f);
        Matrix.setLookAtM(mViewMatrixMore, 0, 0f, 7.8f, 56f, 0f, 7.8f, 0f, 0f, 1f, 0f);
        Matrix.setLookAtM(mViewMatrixLarge, 0, 0f, 7.5f, 31f, 0f, 7.5f, 0f, 0f, 1f, 0f);

        // Default covers 0 and any unknown value. Only case 3 also narrows the skybox projection.
        // The texture loaded on the last surface change is deleted first; GL ignores 0.
        GLES20.glDeleteTextures(1, new int[] {skyboxTexture}, 0);
        switch (bgOption) {
            default:
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.h1);
                break;
            case 1:
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.diwali);
                break;
            case 2:
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.bokeh);
                break;
            case 3:
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.g2);
                MatrixHelper.perspectiveM(projectionMatrixSkyBox, 50f, aspect, 1f, 150f);
                break;
            case 4:
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.sea);
                break;
        }
        // Animation 2 overrides the background choice with g2 and the narrower skybox view. The
        // texture just loaded is deleted first, so only one background texture stays allocated.
        if(animOption == 2) {
            GLES20.glDeleteTextures(1, new int[] {skyboxTexture}, 0);
            skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.g2);
            MatrixHelper.perspectiveM(projectionMatrixSkyBox, 50f, aspect, 1f, 150f);}


    }

    @Override
    public void onDrawFrame(final GL10 glUnused) {
        // Depth must be cleared every frame, or last frame's depth values would reject this
        // frame's fragments.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // The skybox goes first; models and particles are drawn over it.
        drawSkybox();

        // The default covers 0 and any unknown value. Cases 2 and 3 draw two meshes that share a
        // camera, projection and spin, so the pair moves as one.
        switch (animOption) {
            default:
                drawGod();
                break;
            case 1:
                drawGodLarge();
                break;
            case 2:
                drawJungleGod();
                drawJungle();
                break;
            case 3:
                drawTempleGod();
                drawTemple();
                break;
            case 4:
                drawGodMore();
                break;
        }
        // Particles are drawn last because they turn depth writes off while blending.
        if (particle) drawParticle();
    }

    /**
     * Builds the model matrix from the drag turn, then the timed spin, both about y, so the two
     * angles simply add. The MVP is formed as view times model, then projection times that, before
     * binding the colour and alpha textures and the mesh.
     */
    private void drawGod() {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        if (rotate) {
            // Spin period is 80 s, e.g. 20000 ms past a multiple of 80000 gives 90°.
            final float angleInDegrees =
                    (SystemClock.uptimeMillis() % 80000L) * (360.0f / 80000.0f);
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0f, 1f, 0f);
        }
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);

        jagganathProgram.useProgram();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixMain, 0, mMVPMatrix, 0);
        jagganathProgram.setMVP(mMVPMatrix);
        jagganathProgram.setTexture(godColor);
        jagganathProgram.setAlpha(godAlpha);
        god.bindData(jagganathProgram);
        god.draw();
    }

    private void drawGodLarge() {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        if (rotate) {
            final float angleInDegrees =
                    (SystemClock.uptimeMillis() % 80000L) * (360.0f / 80000.0f);
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0f, 1f, 0f);
        }
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixLarge, 0, mModelMatrix, 0);

        jagganathProgram.useProgram();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixLarge, 0, mMVPMatrix, 0);
        jagganathProgram.setMVP(mMVPMatrix);
        jagganathProgram.setTexture(godColor);
        jagganathProgram.setAlpha(godAlpha);
        godLarge.bindData(jagganathProgram);
        godLarge.draw();
    }

    /**
     * Same steps as drawGod, but with a 120 s spin, e.g. 30000 ms into a period gives 90°, plus
     * the More camera and projection.
     */
    private void drawGodMore() {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        if (rotate) {
            final float angleInDegrees =
                    (SystemClock.uptimeMillis() % 120000L) * (360.0f / 120000.0f);
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0f, 1f, 0f);
        }
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixMore, 0, mModelMatrix, 0);

        jagganathProgram.useProgram();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixMore, 0, mMVPMatrix, 0);
        jagganathProgram.setMVP(mMVPMatrix);
        jagganathProgram.setTexture(godColor);
        jagganathProgram.setAlpha(godAlpha);
        godMore.bindData(jagganathProgram);
        godMore.draw();
    }

    /**
     * Uses the Green camera and Jungle projection with the god textures; drawJungle repeats the
     * same transform, so both meshes line up.
     */
    private void drawJungleGod() {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        if (rotate) {
            final float angleInDegrees =
                    (SystemClock.uptimeMillis() % 120000L) * (360.0f / 120000.0f);
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0f, 1f, 0f);
        }
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixGreen, 0, mModelMatrix, 0);

        jagganathProgram.useProgram();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixJungle, 0, mMVPMatrix, 0);
        jagganathProgram.setMVP(mMVPMatrix);
        jagganathProgram.setTexture(godColor);
        jagganathProgram.setAlpha(godAlpha);
        jungleGod.bindData(jagganathProgram);
        jungleGod.draw();
    }

    /**
     * Differs from drawJungleGod only in the mesh and the tree colour and alpha textures.
     */
    private void drawJungle() {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        if (rotate) {
            final float angleInDegrees = (SystemClock.uptimeMillis() % 120000L) * (360.0f / 120000.0f);
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0f, 1f, 0f);
        }
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixGreen, 0, mModelMatrix, 0);

        jagganathProgram.useProgram();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixJungle, 0, mMVPMatrix, 0);
        jagganathProgram.setMVP(mMVPMatrix);
        jagganathProgram.setTexture(jungleColor);
        jagganathProgram.setAlpha(jungleAlpha);
        jungle.bindData(jagganathProgram);
        jungle.draw();
    }

    /**
     * Uses the Gold camera and projection with the god textures, matching drawTemple's transform.
     */
    private void drawTempleGod() {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        if (rotate) {
            final float angleInDegrees =
                    (SystemClock.uptimeMillis() % 120000L) * (360.0f / 120000.0f);
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0f, 1f, 0f);
        }
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixGold, 0, mModelMatrix, 0);

        jagganathProgram.useProgram();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixGold, 0, mMVPMatrix, 0);
        jagganathProgram.setMVP(mMVPMatrix);
        jagganathProgram.setTexture(godColor);
        jagganathProgram.setAlpha(godAlpha);
        templeGod.bindData(jagganathProgram);
        templeGod.draw();
    }

    /**
     * Same transform as drawTempleGod, with the temple mesh and textures.
     */
    private void drawTemple() {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        if (rotate) {
            final float angleInDegrees =
                    (SystemClock.uptimeMillis() % 120000L) * (360.0f / 120000.0f);
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0f, 1f, 0f);
        }
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixGold, 0, mModelMatrix, 0);

        jagganathProgram.useProgram();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixGold, 0, mMVPMatrix, 0);
        jagganathProgram.setMVP(mMVPMatrix);
        jagganathProgram.setTexture(templeColor);
        jagganathProgram.setAlpha(templeAlpha);
        temple.bindData(jagganathProgram);
        temple.draw();
    }

    /**
     * The view is rotation only, with no translation, so the box stays centred on the eye. It
     * turns opposite to the models: a drag adding 10° turns models +10° and the sky -5°, and the
     * timed spin is applied with the opposite sign.
     */
    private void drawSkybox() {
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.rotateM(viewMatrix, 0, -xRotation / 2, 0f, 1f, 0f);
        if (rotate) {
            final float angleInDegrees =
                    (SystemClock.uptimeMillis() % 120000L) * (360.0f / 120000.0f);
            Matrix.rotateM(viewMatrix, 0, +angleInDegrees, 0f, 1f, 0f);
        }

        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrixSkyBox, 0, viewMatrix, 0);
        skyboxProgram.useProgram();
        skyboxProgram.setUniforms(viewProjectionMatrix, skyboxTexture);
        skybox.bindData(skyboxProgram);
        skybox.draw();
    }

    private void drawParticle() {

        // Shifts particle space 10 units up and 1 along +z before projection.
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.translateM(viewMatrix, 0, 0f, 10f, 1f);
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrixParticle, 0, viewMatrix, 0);

        // Nanoseconds to seconds, e.g. 2,500,000,000 ns elapsed gives 2.5.
        final float currentTime = (System.nanoTime() - globalStartTime) / 1_000_000_000f;
        particleShooter.addParticles(particleSystem, currentTime, 1);


        // With depth writes off, particles do not hide one another, and ONE, ONE blending adds
        // their colours so overlaps brighten. Both settings are restored below, so the next
        // frame's skybox and models write depth and draw opaque.
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);

        particleProgram.useProgram();
        particleProgram.setUniforms(viewProjectionMatrix, currentTime, texture);
        particleSystem.bindData(particleProgram);
        particleSystem.draw();

        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDepthMask(true);
    }

}
