/*
 * Splits audio read from an AudioStream into 1000-sample frames that step by half a frame, and
 * measures each frame's RMS level against an adaptive threshold to decide when speech starts and
 * ends. While silent, the newest samples are kept in a pre-roll buffer. When speech starts,
 * beginUtterance is called, the pre-roll is written first, and after that each new sample is
 * written once. setStream must be called before detectUtterance, which blocks until the utterance
 * ends or the stream reports an error, then returns a status code.
 */
package com.BraraLin.audio3;

import com.BraraLin.recording.Recorder;

public class SpeechEndpointer
{
	private AudioStream stream;

	private int frameSize = 1000;
	private short preRollBuff[];

	private int hangLen = 0;

	float minVal, maxVal;
	float threshold;
	float margin;

	int speechState = 0;
	boolean speaking = false;
	int hangTime = 0;

	private short[] leftOvers;
	private int result;

	public SpeechEndpointer(int preRollLenMs, int hangTimeMs)
	{
		// lengths are converted from milliseconds to 16 kHz samples
		int len = (preRollLenMs * Recorder.SAMPLE_RATE) / 1000;
		// With 800 ms at 16 kHz this is 12800 samples, and the pre-roll never holds fewer than
		// 500.
		int preRollLen = len < 500 ? 500 : len;
		// Holds samples carried over between reads, followed by each new read of up to 1500
		// samples.
		leftOvers = new short[32000];
		preRollBuff = new short[preRollLen];
		// Counts frame iterations of silence allowed before the utterance ends, plus two; 2000 ms
		// gives 32000 / 1000 + 2 = 34.
		hangLen = (((hangTimeMs * Recorder.SAMPLE_RATE) / 1000) / frameSize) + 2;
	}

	/**
	 * Also raises peakSample to the largest absolute sample seen since onLevel last reported it.
	 */
	float RMS(short data[], int offset, int len)
	{
		int i;
		float val;

		for (val = 0.0f, i = offset; i < (offset + len); i++)
		{
			val += data[i] * data[i];
			float abs = data[i] > 0 ? data[i] : -data[i];
			peakSample = peakSample > abs ? peakSample : abs;
		}
		val /= len;
		val = (float) Math.sqrt(val);

		return val;
	}

	boolean firstFrame = true;
	int preRollLength = 0;
	int totalSamples = 0;
	float peakSample = 0f;
	private boolean configured = false;

	public int detectUtterance()
	{
		int rem = 0;
		int written = 0;
		float growth = 1.01f;
		int overlap = frameSize / 2;
		// Without a stream, returns -1 at once.
		if (!configured)
			return -1;

		boolean endUtterance = false;
		loop:
		while (true)
		{
			// read next frame
			int n = stream.read(leftOvers, rem, 1500);
			// A negative read ends the loop and calls endUtterance after it: -2 gives result -1,
			// while -1 and -3 give 0.
			if (n < 0)
			{
				switch (n)
				{
					case -3:
						result = 0;
						break;
					case -2:
						result = -1;
						break;
					case -1:
						result = 0;
						break;
				}
				endUtterance = true;
				break;
			}

			int state = stream.poll();
			if (state < 0)
			{
				// If nothing has been written yet, any negative poll state is reported as -13 (no
				// speech). Otherwise the stream's utterance is closed, unless the state is -13 or
				// -15.
				if (totalSamples > 0)
				{
					if (state != -13 && state != -15)
						stream.endUtterance();
				}
				else
					state = -13;

				result = state;
				break;
			}

			if (n > 0)
			{
				int end = rem + n;
				int wr = 0;
				// Frames overlap by half, so wr steps by 500 while a full frame fits. written
				// marks how far samples were already forwarded, and ignore skips them: the frame
				// at 0 sends 1000 samples, and the frame at 500 has ignore 500 and sends samples
				// 1000 to 1499.
				for (wr = 0; wr + frameSize <= end; wr += overlap)
				{
					int ignore = written - wr;
					float level = RMS(leftOvers, wr, frameSize);
					// The first frame seeds the floor at its level (at least 50) and sets maxVal
					// to five times that, since margin 0.8 leaves 0.2.
					if (firstFrame)
					{
						firstFrame = false;
						margin = 0.8f;
						minVal = level < 50 ? 50 : level;
						threshold = minVal;
						maxVal = threshold / (1.0f - margin);
					}

					maxVal = Math.max(maxVal, level);
					// A quieter frame pulls the threshold down to its level and restarts growth.
					// Louder frames let it creep up by a factor that compounds 0.1% per frame.
					if (level < threshold)
					{
						threshold = level < 50 ? minVal : level;
						growth = 1.01f;
					}
					else
					{
						growth *= 1.001f;
					}
					threshold *= growth;
					margin = (maxVal - threshold) / maxVal;

					float floor = 1.0f - margin;
					float ceiling = margin;
					// Blends threshold and maxVal by margin: threshold 100 and maxVal 500 give
					// margin 0.8 and res 0.8*100 + 0.2*500 = 180.
					float res = ceiling * threshold + floor * maxVal;
					int nextState = speechState;

					// Rising above res from silence enters speech and refills the hang counter.
					// Falling below it while speaking only marks silence, and the counter then
					// drops once per frame.
					if (speechState < 1 && level > res)
					{
						nextState = 1;
						hangTime = hangLen;
					}
					else if (speaking && speechState > 0 && level < res)
					{
						nextState = -1;
					}
					speechState = nextState;
					if (speaking && speechState < 0)
						hangTime--;

					int ret;
					if (!speaking && speechState > 0)
					{
						speaking = true;
						stream.beginUtterance();
						// The pre-roll goes out before the current frame so the start of speech is
						// kept. Write code 1 becomes result 2, while -9 and -1 pass through.
						ret = stream.write(preRollBuff, 0, preRollLength);
						switch (ret)
						{
							case -9:
								result = -9;
								break loop;
							case -1:
								result = -1;
								break loop;
							case 1:
								result = 2;
								break loop;
							default:
								totalSamples += preRollLength;
								break;
						}
					}
					else if (hangTime <= 0 && speaking)
					{
						hangTime = hangLen;
						speechState = 0;
						speaking = false;
						stream.endUtterance();
						result = 1;
						break loop;
					}
					if (speaking)
					{
						ret = stream.write(leftOvers, ignore + wr, frameSize - ignore);
						switch (ret)
						{
							case -9:
								result = -9;
								break loop;
							case -1:
								result = -1;
								break loop;
							case 1:
								result = 2;
								break loop;
							default:
								totalSamples += frameSize - ignore;
								// stop after 20 seconds of recorded audio
								if (totalSamples >= 320000)
								{
									endUtterance = true;
									break loop;
								}
								break;
						}
					}

					// keep the latest audio as pre-roll while not speaking
					if (!speaking)
					{
						int wrt = frameSize - ignore;

						// If the new part of the frame is at least as long as the pre-roll buffer,
						// it replaces the buffer with the frame's last samples. Otherwise the
						// oldest samples are shifted out, keeping a sliding window.
						if (wrt >= preRollBuff.length)
						{
							System.arraycopy(leftOvers, wr + frameSize - preRollBuff.length, preRollBuff, 0, preRollBuff.length);
							preRollLength = preRollBuff.length;
						}
						else
						{
							if (preRollLength + wrt > preRollBuff.length)
							{
								int offset = preRollLength + wrt - preRollBuff.length;
								preRollLength -= offset;
								System.arraycopy(preRollBuff, offset, preRollBuff, 0, preRollLength);
							}

							System.arraycopy(leftOvers, ignore + wr, preRollBuff, preRollLength, wrt);
							preRollLength += wrt;
						}
					}
					written = frameSize + wr;
				}

				// Samples after the last frame start move to the front for the next read. When at
				// least half a frame remains, its first half frame was already forwarded.
				rem = end - wr;
				written = rem >= overlap ? overlap : 0;
				if (wr > 0)
					System.arraycopy(leftOvers, wr, leftOvers, 0, rem);

				// Reports the peak once per read, then resets it.
				stream.onLevel(peakSample);
				peakSample = 0f;
			}
		}

		if (endUtterance)
		{
			stream.endUtterance();
		}

		return result;
	}

	public void setStream(AudioStream stream)
	{
		this.stream = stream;
		configured = true;
	}

}
