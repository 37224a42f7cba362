/*
 * Produces a per-installation identifier that stays stable across launches. The first call hashes
 * the telephony device ID and CPU serial into a UUID string, or uses a random "install-" value
 * when either is unavailable, and writes it to an INSTALLATION file in the directory from
 * Util.getSavePath. Later calls, in this process or after a restart, read that file instead of the
 * device, and within a process the value is cached in sID. Deleting the file makes the next
 * process derive a value again.
 */
package com.velreren.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.io.Reader;

/**
 * 根据不同的设备，采用不同的方式来生成UUID
 */

public class UUID {

    private static final String CPU_CMD = "cat /proc/cpuinfo";
    private static final String KEY_WORD = "Serial";
    private static final String INSTALLATION = "INSTALLATION";
    /**
     * Process-wide cache; once set, the file is not consulted again.
     */
    private static String sID = null;

    /**
     * 获取UUID，首次生成后保存到文件，之后从文件读取
     */
    public static String getUUID(Context context) {
        if (sID == null) {
            String savePath = Util.getSavePath(context);
            File installation = new File(savePath, INSTALLATION);
            try {
                // sID is assigned before the write. If the write throws, this call fails with a
                // RuntimeException, but later calls return the cached value.
                if (!installation.exists()) {
                    String uuid = getUDID(context);
                    if(uuid == null || uuid.isEmpty()) {
                        uuid = getRandomUUID();
                    }
                    sID = uuid;
                    writeInstallationFile(installation, uuid);
                } else {
                    sID = readInstallationFile(installation);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    /**
     * 根据设备ID和CPU序列号生成UDID，任一为空时返回null
     */
    public static String getUDID(Context context) {
        String UDID = null;
        String device_id = readDeviceID(context);
        String cpu_serial_no = readCPUSerial();
        // Both sources must be non-empty; otherwise null is returned and getUUID falls back to a
        // random value.
        if(!device_id.isEmpty() && !cpu_serial_no.isEmpty()) {
            int hashDeviceId = device_id.hashCode();
            int hashCPUSerialNo = cpu_serial_no.hashCode();
            // The int sum can wrap before widening. Hashes 5 and 3 give halves 8 and 7, that is
            // 00000000-0000-0008-0000-000000000007.
            long hashLong = hashDeviceId + hashCPUSerialNo;
            long hashLong2 = hashDeviceId | hashCPUSerialNo;
            UDID = new java.util.UUID(hashLong, hashLong2).toString().replace(" ", "");
        }
        return UDID;
    }

    /**
     * 获取随机 UUID
     */
    private static String getRandomUUID() {
        // The prefix separates random values from the hashed form, which never starts with
        // "install-".
        return "install-" + java.util.UUID.randomUUID().toString();
    }

    /**
     * 读取设备ID
     *
     * @return 设备ID，读取失败时为空字符串
     */
    public static String readDeviceID(Context context) {
        String ret = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null ID and any caught exception both become an empty string.
            ret = telephonyManager.getDeviceId();
            if(ret == null)
                ret = "";
        } catch (Exception e) {
            e.printStackTrace();
            ret = "";
        }
        return ret;
    }

    /**
     * 获取设备的 CPU 序列号
     *
     * @return CPU序列号，读取失败时为空字符串
     */
    public static String readCPUSerial() {
        String ret = "";

        try {
            Process process = Runtime.getRuntime().exec(CPU_CMD);
            Reader styleReader = new InputStreamReader(process.getInputStream());
            LineNumberReader textReader = new LineNumberReader(styleReader);

            //取第一个包含 Serial 的行，":" 之后的内容即为序列号
            for (int count = 1; count < 1000; count++) {
                String line = textReader.readLine();
                if (line == null) {
                    break;
                }
                if (line.contains(KEY_WORD)) {
                    ret = line.substring(line.indexOf(":") + 1, line.length()).trim();
                    break;
                }
            }
            textReader.close();
            process.destroy();
        } catch (IOException error) {
            error.printStackTrace();
            ret = "";
        }

        return ret;
    }

    /**
     * read uuid by file.
     */
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Reads the whole file with the platform default charset, the same one getBytes uses when
        // writing, so the stored string comes back unchanged.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    /**
     * write uuid to file.
     */
    private static void writeInstallationFile(File installation, String uuid) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        out.write(uuid.getBytes());
        out.close();
    }

}
