/*
 * Wraps a SlideRenderer so its loop listener's onLoopComplete can be posted to a Handler; run
 * reads the listener field when it executes.
 */
package teltavik.ua.com.apec.slideo.render;

final class LoopNotifier implements Runnable {
	private final SlideRenderer renderer;

	private LoopNotifier(SlideRenderer renderer) {
		this.renderer = renderer;
	}

	public static Runnable create(SlideRenderer renderer) {
		return new LoopNotifier(renderer);
	}

	@Override
	public void run() {
		renderer.loopListener.onLoopComplete();
	}
}
