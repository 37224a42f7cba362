/*
 * Derives a device identifier string from the telephony device ID and the first CPU serial found
 * in /proc/cpuinfo, hashing the two into a java.util.UUID. When both reads come back empty, it
 * falls back to an identifier stored in a file under getSavePath. getUUID recomputes from the
 * device on every call, while getInstallationUUID caches its file value in the static sID for the
 * life of the process. The file is created only when it is missing, so the same installation value
 * returns across launches until the file is deleted.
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

public class OldUUID {

    private static final String CPU_CMD = "cat /proc/cpuinfo";
    private static final String DEFAULT_CPU_SERIAL = "0000000000000000";
    private static final String KEY_WORD = "Serial";
    private static final String INSTALLATION = "INSTALLATION";
    /**
     * Cache for getInstallationUUID; stays null until a read succeeds.
     */
    private static String sID = null;
    /**
     * 读取设备ID
     *
     * @return 设备ID，读取失败时为空字符串
     */
    private static String readDeviceID(Context context) {
        String ret = "";
        try {
            // Any exception here, including a missing permission, ends in the same empty result as
            // a null ID, so getUUID cannot tell the two cases apart.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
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
    private static String readCPUSerial() {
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
     * 根据设备信息，获取一个UUID
     */
    public static String getUUID(Context context) {
        String uuid = null;
        String device_id = readDeviceID(context);
        String cpu_serial_no = readCPUSerial();
        // Falls back to the stored installation ID only when neither source produced anything. If
        // just the serial is missing, DEFAULT_CPU_SERIAL stands in, so the device ID alone still
        // gives a repeatable result.
        if(device_id.isEmpty() && cpu_serial_no.isEmpty()) {
            uuid = getInstallationUUID(context);
        } else {
            if(cpu_serial_no.isEmpty()) {
                cpu_serial_no = DEFAULT_CPU_SERIAL;
            }
            int hashDeviceId = device_id.hashCode();
            int hashCPUSerialNo = cpu_serial_no.hashCode();
            // The addition is done in int and then widened, so it can wrap before becoming a long.
            // With hashes 5 and 3 the halves are 8 and 7 (5 | 3), giving
            // 00000000-0000-0008-0000-000000000007.
            long hashLong = hashDeviceId + hashCPUSerialNo;
            long hashLong2 = hashDeviceId | hashCPUSerialNo;
            uuid = new java.util.UUID(hashLong, hashLong2).toString().replace(" ", "");
        }
        return uuid;
    }

    public static String getInstallationUUID(Context context) {

        // The file is read once per process. Any failure to create or read it is rethrown
        // unchecked and leaves sID null, so the next call tries again.
        if (sID == null) {
            String filedir =getSavePath(context);
            File installation = new File(filedir, INSTALLATION);
            try {
                if (!installation.exists())
                    writeInstallationFile(installation);
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decodes with the platform default charset, the same one getBytes uses when the file is
        // written.
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // The "install-" prefix sets file-based values apart from the hashed form, which is all
        // hex digits and dashes.
        String id = "install-" + java.util.UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

    static String getSavePath(Context context) {
        String savePath = "";
        String state = android.os.Environment.getExternalStorageState();
        String saveFolder = ".data_secure";
        //如果有可写的sd卡
        if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
            savePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + saveFolder + File.separator;
        } else {
            //如果没有可写的sdcard，则储存在data目录下
            savePath = context.getFilesDir().getAbsolutePath() + File.separator + saveFolder + File.separator;
        }
        if (savePath == null || savePath.isEmpty()) {
            savePath = context.getFilesDir().getAbsolutePath() + File.separator + saveFolder + File.separator;
        }
        //建立文件夹
        if (savePath != null && !savePath.isEmpty()) {
            File file = new File(savePath);
            if (!file.exists()) {
                // mkdir creates only the last directory level and its result is not checked; a
                // failure shows up later when the INSTALLATION file is written.
                file.mkdir();
            }
        }
        return savePath;
    }

}
