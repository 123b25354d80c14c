/*
 * Runnable carrying one stat's type, key and value, so that StatManager.dispatch runs on the
 * executor thread instead of the caller's.
 */
package unnamed;

final class StatTask implements Runnable {
	final int type;
	final String key;
	final Object value;
	
	StatTask(int type, String key, Object value) {
		this.type = type;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		StatManager.dispatch(type, key, value);
	}
}
