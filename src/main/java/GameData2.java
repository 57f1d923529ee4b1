import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/*
 * The saved game in a record store: record 1 holds the saved stage bytes, record 2 the high
 * score names and scores.
 */
public class GameData2 {

	private static String storeName;

	public GameData2(String storeName) {
		GameData2.storeName = storeName;
	}

	public void store(byte[] bytes, String[] names, int[] scores) {
		write(1, bytes);
		writeScores(names, scores);
	}

	/** Reads what was stored into the arrays; a store with nothing in it leaves them as they are. */
	public void restore(byte[] bytes, String[] names, int[] scores) {
		try {
			RecordStore rs = RecordStore.openRecordStore(storeName, true);
			if (rs.getNumRecords() >= 2) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(2)));
				for (int i = 0; i < scores.length; i++) {
					names[i] = in.readUTF();
					scores[i] = in.readInt();
				}
				// empty while only the high scores were ever saved
				byte[] saved = rs.getRecord(1);
				if (saved != null) {
					System.arraycopy(saved, 0, bytes, 0, saved.length);
				}
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The new score stands in the last place: it moves up past every lower score to its rank,
	 * with its name, and the table is stored.
	 */
	public static void saveHighScores(int[] scores, String[] names) {
		for (int i = scores.length - 1; i > 0 && scores[i] > scores[i - 1]; i--) {
			int score = scores[i];
			scores[i] = scores[i - 1];
			scores[i - 1] = score;
			String name = names[i];
			names[i] = names[i - 1];
			names[i - 1] = name;
		}
		writeScores(names, scores);
	}

	private static void writeScores(String[] names, int[] scores) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < scores.length; i++) {
				out.writeUTF(names[i]);
				out.writeInt(scores[i]);
			}
			write(2, bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Writes record id, adding the records before it while the store has fewer. */
	private static void write(int id, byte[] data) {
		try {
			RecordStore rs = RecordStore.openRecordStore(storeName, true);
			while (rs.getNumRecords() < id) {
				rs.addRecord(new byte[0], 0, 0);
			}
			rs.setRecord(id, data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
