// Small working replacement for the Leonids particle library, which no registry here serves,
// written from its caller in CustomImageView: particles of one drawable leave the centre of an
// emitter view at a set rate, move, turn and speed up, and are drawn over the activity on a layer
// that takes no touches.
package com.plattysoft.leonids;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Random;

public class ParticleSystem {

    private static final long FRAME_MILLIS = 16;

    private final ViewGroup parent;
    private final Bitmap image;
    private final int maxParticles;
    private final long timeToLive;
    private final ArrayList<Particle> particles = new ArrayList<Particle>();
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Layer layer;
    private float speedMin, speedMax, minAngle, maxAngle;
    private float rotationSpeed, accelerationX, accelerationY;
    private float emitterX, emitterY;
    private int particlesPerSecond;
    private long emitStart;
    private long emitted;
    private volatile boolean emitting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            for (int i = particles.size() - 1; i >= 0; i--) {
                if (now - particles.get(i).born > timeToLive) particles.remove(i);
            }
            if (emitting) {
                for (long due = (now - emitStart) * particlesPerSecond / 1000; emitted < due; emitted++) {
                    if (particles.size() < maxParticles) particles.add(newParticle(now));
                }
            }
            layer.invalidate();
            if (emitting || !particles.isEmpty()) {
                handler.postDelayed(this, FRAME_MILLIS);
            } else {
                parent.removeView(layer);
            }
        }
    };

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        parent = (ViewGroup) activity.getWindow().getDecorView();
        image = BitmapFactory.decodeResource(activity.getResources(), drawableResId);
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
        layer = new Layer(activity);
    }

    /** Speeds in pixels per millisecond, angles in degrees, 0 pointing right and 90 down. */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    /** Degrees per second. */
    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    /** Pixels per millisecond squared, in the direction of the angle in degrees. */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        accelerationX = (float) (acceleration * Math.cos(Math.toRadians(angle)));
        accelerationY = (float) (acceleration * Math.sin(Math.toRadians(angle)));
        return this;
    }

    public void emit(View emitter, int particlesPerSecond) {
        int[] at = new int[2];
        int[] origin = new int[2];
        emitter.getLocationInWindow(at);
        parent.getLocationInWindow(origin);
        emitterX = at[0] - origin[0] + emitter.getWidth() / 2f;
        emitterY = at[1] - origin[1] + emitter.getHeight() / 2f;
        this.particlesPerSecond = particlesPerSecond;
        emitStart = SystemClock.uptimeMillis();
        emitted = 0;
        emitting = true;
        if (layer.getParent() == null) {
            parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /** Starts no new particles; those in flight live out their time. Safe from any thread. */
    public void stopEmitting() {
        emitting = false;
    }

    private Particle newParticle(long now) {
        float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
        double angle = Math.toRadians(minAngle + random.nextFloat() * (maxAngle - minAngle));
        return new Particle(now, (float) (speed * Math.cos(angle)), (float) (speed * Math.sin(angle)));
    }

    private class Particle {
        final long born;
        final float x = emitterX, y = emitterY, speedX, speedY;

        Particle(long born, float speedX, float speedY) {
            this.born = born;
            this.speedX = speedX;
            this.speedY = speedY;
        }
    }

    private class Layer extends View {

        Layer(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            long now = SystemClock.uptimeMillis();
            for (Particle particle : particles) {
                float t = now - particle.born;
                canvas.save();
                canvas.translate(particle.x + particle.speedX * t + accelerationX * t * t / 2,
                        particle.y + particle.speedY * t + accelerationY * t * t / 2);
                canvas.rotate(rotationSpeed * t / 1000);
                canvas.drawBitmap(image, -image.getWidth() / 2f, -image.getHeight() / 2f, null);
                canvas.restore();
            }
        }
    }
}
