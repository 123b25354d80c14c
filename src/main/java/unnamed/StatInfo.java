/*
 * Plain holder for the flag, version code, product id, sub-channel and channel that StatManager
 * fills once.
 */
package unnamed;

class StatInfo {
	public String flag;
	public String versionCode;

	public String productId;

	public String subChannel;

	public String channel;

}
