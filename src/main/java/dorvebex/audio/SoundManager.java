package dorvebex.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short sound effects on a SoundPool: each sound is loaded once under an id of the caller's and
 * played by that id.
 */
public class SoundManager {

	private SoundPool m_oSoundPool = null;
	private SparseIntArray m_oSoundIds = new SparseIntArray();
	private Context m_oContext = null;

	public void initSounds(Context context, int nMaxStreams) {
		m_oContext = context;
		m_oSoundPool = new SoundPool(nMaxStreams, AudioManager.STREAM_MUSIC, 0);
	}

	public void addSound(int nId, int nResId) {
		m_oSoundIds.put(nId, m_oSoundPool.load(m_oContext, nResId, 1));
	}

	/**
	 * Returns the stream id, 0 when the sound could not be played.
	 */
	public int playSound(int nId, float fVolume) {
		return m_oSoundPool.play(m_oSoundIds.get(nId), fVolume, fVolume, 1, 0, 1f);
	}
}
