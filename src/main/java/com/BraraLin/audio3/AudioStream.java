package com.BraraLin.audio3;

public interface AudioStream {

	/**
	 * 
	 * @param data
	 *            data array
	 * @param offset
	 *            offset in the data array
	 * @param length
	 *            length of audio data
	 * @return 0 on success or a negative value if failed
	 */
	public int write(short[] data, int offset, int length);

	/**
	 * Called at the start of an utterance
	 * */
	public void beginUtterance();

	/**
	 * Called at the end of an utterance
	 * */
	public void endUtterance();

	/**
	 * Fills data from offset with up to len samples and returns how many were read, or a negative
	 * code.
	 */
	public int read(short[] data, int offset, int len);

	public void onLevel(float maxLevel);

	/**
	 * A negative value ends detection.
	 */
	public int poll();

}
