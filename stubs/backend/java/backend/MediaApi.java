/*
 * Stand-in for the backend's media hosting: covers, avatars, audio, video and the update's download are made here as
 * plain placeholders (a solid picture, a silent MP3, ...); files the app uploads are kept and served back.
 */
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class MediaApi {

	/** Where the media live on the placeholder hosts. */
	public static final String BASE = "http://img.example/media/";

	private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<String, byte[]>();

	static void register() {
		BackendServer.route("upload/files/(.+)", r -> UPLOADS.get(r.group(1)));
		BackendServer.route("(?:.*/)?media/(.+)", r -> make(r.group(1)));
		BackendServer.route("upload/app/(.+\\.apk)", r -> zip(r.group(1), "placeholder".getBytes()));
	}

	/** Keeps an uploaded file and returns its address. */
	public static String keep(byte[] data, String name) {
		String key = Store.nextId() + "_" + name.replaceAll("[^A-Za-z0-9._]", "");
		UPLOADS.put(key, data);
		return "http://img.example/upload/files/" + key;
	}

	static String contentType(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") ? "image/jpeg" : p.endsWith(".mp3") ? "audio/mpeg"
				: p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".zip") ? "application/zip" : "application/octet-stream";
	}

	/** A placeholder for the named medium, made from its extension. */
	static byte[] make(String name) throws Exception {
		String n = name.toLowerCase();
		if (n.endsWith(".png") || n.endsWith(".jpg")) {
			return picture(name, n.endsWith(".png") ? "png" : "jpg");
		}
		if (n.endsWith(".mp3")) {
			return silentMp3();
		}
		return name.getBytes();
	}

	/** A solid picture whose colour follows the name, so that different items look different. */
	static byte[] picture(String name, String format) throws Exception {
		BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	/** A second of silence: MPEG-1 layer III frames at 128 kbit/s, 44.1 kHz, with empty audio data. */
	static byte[] silentMp3() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int frame = 0; frame < 38; frame++) {
			byte[] data = new byte[417];
			data[0] = (byte) 0xFF;
			data[1] = (byte) 0xFB;
			data[2] = (byte) 0x90;
			data[3] = (byte) 0x64;
			out.write(data, 0, data.length);
		}
		return out.toByteArray();
	}

	/** A zip of one entry. */
	static byte[] zip(String name, byte[] content) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			entry(zip, name, content);
		}
		return out.toByteArray();
	}

	/** Writes one entry of a zip, dated 0 so that the same content makes the same bytes. */
	static void entry(ZipOutputStream zip, String name, byte[] content) throws Exception {
		ZipEntry entry = new ZipEntry(name);
		entry.setTime(0);
		zip.putNextEntry(entry);
		zip.write(content);
		zip.closeEntry();
	}
}
