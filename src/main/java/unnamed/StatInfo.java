package unnamed;

/**
 * Field names do not describe their contents; see the javadoc on each field.
 */
class StatInfo {
	public String flag;
	/** App version code */
	public String channel;

	/** Product id */
	public String deviceId;

	/** Sub channel */
	public String macAddress;

	/** Channel */
	public String serialNumber;

}
