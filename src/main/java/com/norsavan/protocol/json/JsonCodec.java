/*
 * Collects static helpers for the protocol's byte framing and JSON layer: little-endian conversion
 * between ints, shorts and byte arrays, array slicing and joining, hex and dotted-IP formatting,
 * an MD5-derived four-byte checksum, GZIP compression, and three lazily built Gson instances. It
 * also maps each supported Command subclass to a matching CommandObject transport type and back,
 * so commands can go through Gson with the registered adapters. Most helpers return null or zero
 * on null or short input instead of throwing. The GZIP helpers print a stack trace and return null
 * when the stream fails.
 */
package com.norsavan.protocol.json;

import com.norsavan.protocol.cmd.Command;
import com.norsavan.protocol.cmd.client.CMD04_GetAllDeviceList;
import com.norsavan.protocol.cmd.client.CMD24_QueryTimer;
import com.norsavan.protocol.cmd.client.CMD34_QuerySceneList;
import com.norsavan.protocol.cmd.client.CMD3C_QuerySceneModeDevices;
import com.norsavan.protocol.cmd.client.CMD83_QueryGroupDevices;
import com.norsavan.protocol.cmd.client.CMD8B_QueryGroupTimer;
import com.norsavan.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.norsavan.protocol.cmd.server.CMD25_ServerQueryTimerResult;
import com.norsavan.protocol.cmd.server.CMD35_ServerQuerySceneListResult;
import com.norsavan.protocol.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.norsavan.protocol.cmd.server.CMD84_ServerRetrunGroupDevices;
import com.norsavan.protocol.cmd.server.CMD8C_ServerReturnGroupTimer;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.other.CMD04_Object;
import com.norsavan.protocol.object.other.CMD05_Object;
import com.norsavan.protocol.object.other.CMD24_Object;
import com.norsavan.protocol.object.other.CMD25_Object;
import com.norsavan.protocol.object.other.CMD34_Object;
import com.norsavan.protocol.object.other.CMD35_Object;
import com.norsavan.protocol.object.other.CMD3C_Object;
import com.norsavan.protocol.object.other.CMD3D_Object;
import com.norsavan.protocol.object.other.CMD83_Object;
import com.norsavan.protocol.object.other.CMD84_Object;
import com.norsavan.protocol.object.other.CMD8B_Object;
import com.norsavan.protocol.object.other.CMD8C_Object;
import com.norsavan.protocol.object.other.CommandObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 通讯编解码工具类
 * 
 */
public final class JsonCodec {

  /**
   * Cached Gson instances, each null until its getter first builds it and then reused for every
   * later call.
   */
  private static Gson typeAdapterGson, exposeGson, plainGson;
  
  
  /**
   * Works on the caller's array in place: the four bytes at indices 9 to 12 are zeroed first, so
   * the digest covers the packet with its own checksum field blanked, and the array stays modified
   * afterwards. The array must hold at least 13 bytes, because the clearing loop runs outside the
   * try block and a shorter array throws.
   */
  public static final byte[] computeChecksum(byte[] bytes){
    //Clear checksum
    for (int i = 0; i < 4; i++)
    {
        bytes[i+9] = 0;
    }
    byte[] result = new byte[4];
    try
    {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.reset();
        digest.update(bytes);
        //compute checksum.
        byte[] temp = digest.digest();
        int index = 0;
        // MD5 yields 16 bytes, and this loop keeps the ones at indices 0, 4, 8 and 12, so a digest
        // starting 11 22 33 44 55 gives 11 then 55 as the first two result bytes. If the digest
        // cannot be obtained, the exception is printed and the all-zero result array is returned.
        for(int i=0; i < temp.length; i++)
        {
            if (i % 4 == 0)
            {
                result[index++] = temp[i];
            }
        }
    }catch (Exception e) {
        e.printStackTrace();
    }
    return result;
  }
  
  
  /**
   * Little-endian, lowest byte first, so 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
   */
  public static final byte[] intToBytes(int value) {
    return new byte[] { 
            (byte) value, 
            (byte) (value >>> 8), 
            (byte) (value >>> 16), 
            (byte) (value >>> 24) };
  }
  
  /**
   * 将字节数组解析为int型值，字节数组至少需要4位来表示一个int型值
   * @param res
   * @return
   */
  public static final int bytesToInt(byte[] res) {
    // Inverse of intToBytes, reading only the first four bytes. It returns 0 for null or shorter
    // arrays, so a zero result cannot tell missing input from an encoded zero.
    int i = 0;
    if (res != null && res.length >= 4) {
      // Only res[3] is left unmasked, because shifting it by 24 pushes any sign extension off the
      // top. The lower three bytes need & 0xFF, or a negative byte would set all higher bits:
      // {0xFF,0,0,0} would read as -1 instead of 255.
      i = (res[3] << 24) | ((res[2] & 0xFF) << 16) | ((res[1] & 0xFF) << 8)
              | (res[0] & 0xFF);
    }
    return i;
  }
  
  /**
   * 将short型值转换成字节数组
   * @param number
   * @return
   */
  public static final byte[] shortToBytes(short number){
    // Little-endian two bytes, so 0x1234 becomes {0x34, 0x12}.
    return new byte[]{
        (byte)number,
        (byte)(number>>>8)
    };
  }
  
  /**
   * 将call_buf数组解析为short型数值，字节数组至少需要2位来表示一个short型值
   * @param 
   * @return
   */
  public static final short bytesToShort(byte[] call_buf){
    // Returns 0 for null or arrays shorter than two, and ignores bytes past the first two. Both
    // bytes are masked before combining, and the cast back to short restores the sign, so {0xFF,
    // 0xFF} gives -1.
    short number = 0;
    if(call_buf!=null && call_buf.length>=2){
      number = (short)(
              (call_buf[0]&0xFF)
              |(call_buf[1]&0xFF)<<8 );
    }
    return number;
  }
  
  /**
   * 将一个字节以无符号的方形式转换为一个int型值
   * @param dataCom
   * @return
   */
  public static final int toUnsignedInt(byte dataCom){
    // Masking widens the byte without sign extension, so (byte)0xF0 yields 240 rather than -16.
    return dataCom&0xFF;
  }
  
  /**
   * 将int型数值转换成一个字节
   * @param num
   * @return
   */
  public static final byte intToByte(int num){
    // Keeps only the low eight bits, so 300 becomes 44.
    return (byte) num;
  }
  
  /**
   * 将字节以无符号的方式转换为int值
   * @param
   * @return
   */
  public static final int toUnsignedByte(byte b){
    return b&0xFF;
  }
  
  /**
   * 复制数组数据并返回一个新的数组
   * @param data The source data to be copied.
   * @param offset The offset to start copy
   * @param length The length of data to be copied.
   * @return The copied data.
   */
  public static byte[] copyRange(byte[] data,int offset, int length){
    // A null source is returned as null. A negative offset is clamped to 0, a negative length
    // yields null, and length 0 gives an empty array. The range is not checked against
    // data.length, so offset + length past the end throws ArrayIndexOutOfBoundsException.
    if(data != null){
      if(offset < 0){
        offset = 0;
      }
      if(length >= 0){
        byte[] tempData = new byte[length];
        for(int i=0;i<tempData.length;i++){
          tempData[i] = data[offset+i];
        }
        data = tempData;
      }else{
        data = null;
      }
    }
    return data;
  }
  
  /**
   * 将source的byte数组和indicator的byte数组合在一起
   * @return The new concated byte array.
   */
  public static byte[] concatBytes(byte[] source,byte[] indicator){
    // When either side is null, no copy is made. A null source returns indicator itself (possibly
    // null), and a null indicator returns the source array itself, so callers may receive one of
    // their inputs rather than a new array.
    if(source != null){
      if(indicator != null){
        byte[] temp = new byte[source.length+indicator.length];
        int i;
        for(i=0;i<source.length;i++){
          temp[i] = source[i];
        }
        for(i=0;i<indicator.length;i++){
          temp[source.length+i] = indicator[i];
        }
        indicator = temp;
      }else{
        indicator = source;
      }
    }
    return indicator;
  }
  
  /**
   * 
   * @param src
   * @param src_offset
   * @param dest
   * @param dest_offset
   * @param count
   */
  public static void copyBytes(byte[] src,int src_offset,byte[] dest,int dest_offset,int count){
    // No null or bounds handling is added; System.arraycopy throws on a null array or an
    // out-of-range offset or count.
    System.arraycopy(src, src_offset, dest, dest_offset, count);
  }
  
  /**
   * 将byte字节数组中的值转换为16进制的字符串,
   * @param src
   * @return
   */
  public static String toHexString(byte[] src){
    StringBuilder stringBuilder = new StringBuilder("");
    // Null and empty input both give null rather than an empty string.
    if (src == null || src.length <= 0) {
      return null;
    }
    for (int i = 0; i < src.length; i++) {
      int v = src[i] & 0xFF;
      String hv = Integer.toHexString(v);
      // Integer.toHexString drops the leading zero for values below 16, so a zero is prepended to
      // keep two lowercase digits per byte: {0x0A, 0xFF} becomes "0aff".
      if (hv.length() < 2) {
        stringBuilder.append(0);
      }
      stringBuilder.append(hv);
    }
    return stringBuilder.toString();
  }
  
  /**
   * 用于将对象转为JSON数据的Gson工具
   * @return
   */
  public static Gson getTypeAdapterGson(){
    // Built on first request with DeviceJsonAdapter registered for Device and CommandJsonAdapter
    // for CommandObject, then reused for every call.
    if(typeAdapterGson == null){
      typeAdapterGson = new GsonBuilder()
      .registerTypeAdapter(Device.class, new DeviceJsonAdapter())
      .registerTypeAdapter(CommandObject.class,new CommandJsonAdapter())
      .create();
    }
    return typeAdapterGson;
  }
  
  /**
   * 用于将对象转为JSON数据的Gson工具
   * @return
   */
  public static Gson getExposeGson(){
    if(exposeGson == null){
      // Uses the same adapters as getTypeAdapterGson, but Gson skips any field lacking an @Expose
      // annotation.
      exposeGson = new GsonBuilder()
      .excludeFieldsWithoutExposeAnnotation()
      .registerTypeAdapter(Device.class, new DeviceJsonAdapter())
      .registerTypeAdapter(CommandObject.class,new CommandJsonAdapter())
      .create();
    }
    return exposeGson;
  }
  
  /**
   * 原生Gson
   * @return
   */
  public static Gson getPlainGson(){
    // Has no custom adapters, so Device and CommandObject values go through Gson's default
    // reflection.
    if(plainGson == null){
      plainGson = new Gson();
    }
    return plainGson;
  }
  
  /**
   * 将命令名称和命令内容打包成一条消息
   * 
   * @param CMDByte
   * @param cmdParam
   * @return
   */
  public static byte[] packCommand(byte CMDByte, String cmdParam) {
    byte[] re = null;
    // The message is the command byte followed by the parameter text, encoded with the platform
    // default charset; a null parameter yields a single-byte message.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    baos.write(CMDByte);
    try {
      if (cmdParam != null)
        baos.write(cmdParam.getBytes());
      re = baos.toByteArray();
    } catch (IOException e1) {
      e1.printStackTrace();
      re = baos.toByteArray();
    } finally {
      try {
        baos.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return re;
  }
  
  /**
   * 使用Gzip压缩数据
   * @param data
   * @return
   */
  public static byte[] gzipCompress(byte[] data){
    byte[] result = null;
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      // finish() must run before toByteArray so the GZIP trailer is written. A null data array or
      // any stream error is printed, and null is returned.
      GZIPOutputStream gzip = new GZIPOutputStream(bos);
      gzip.write(data);
      gzip.finish();
      gzip.close();
      result = bos.toByteArray();
      bos.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return result;
  }
  
  /**
   * 使用Gzip解压缩数据
   * @param data
   * @return
   */
  public static byte[] gzipDecompress(byte[] data){
    byte[] result = null;
    try {
      ByteArrayInputStream bis = new ByteArrayInputStream(data);
      GZIPInputStream gz = new GZIPInputStream(bis);
      // Reads in 1024-byte chunks until end of stream. Input that is not valid GZIP makes the
      // constructor or read throw; this is printed and gives a null result, discarding any bytes
      // already decompressed.
      byte[] buf = new byte[1024];
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      int num = -1;
      while ((num = gz.read(buf, 0, buf.length)) != -1) {
        baos.write(buf, 0, num);
      }
      result = baos.toByteArray();
      baos.flush();
      baos.close();
      gz.close();
      bis.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return result;
  }
  
  /**
   * 将对象转化为详细描述字符串
   * @param object
   * @return
   */
  public static String describeObject(Object object){
    String result = null;
    if(object != null){
      StringBuilder builder = new StringBuilder();
      // Produces "SimpleName:{ toString }", so the String "abc" gives "String:{ abc }"; null input
      // gives null.
      builder.append(object.getClass().getSimpleName()).append(":{ ");
      builder.append(object);
      builder.append(" }");
      result = builder.toString();
    }
    return result;
  }


  /**
   * 将IP地址转化为字节数组
   * @param ip
   * @return
   */
  public static byte[] ipToBytes(String ip) {
    byte[] data = null;
    if(ip != null){
      String[] temp = ip.split("\\.");
      if(temp.length >= 4){
        data = new byte[4];
        for(int i=0;i<4;i++){
          try{
            int value = Integer.parseInt(temp[i]);
            if(value < 0 || value > 255) throw new NumberFormatException(temp[i]);
            data[i] = (byte) value;
          }catch(Exception e){
            data = null;
            break;
          }
        }
      }
    }
    return data;
  }

  /**
   * 将bytes字节数组转化为IP地址
   * @param bytes
   * @return
   */
  public static String bytesToIp(byte[] bytes) {
    String ip = null;
    if(bytes != null && bytes.length >= 4){
      StringBuilder builder = new StringBuilder();
      for(int i=0;i<4;i++){
        // Each byte is masked to print unsigned, so -64 prints as 192, and the trailing dot left
        // by the loop is removed below. Null or fewer than four bytes gives null; extra bytes are
        // ignored.
        builder.append(bytes[i]&0xff);
        builder.append(".");
      }
      builder.deleteCharAt(builder.length()-1);
      ip = builder.toString();
    }
    return ip;
  }

  /**
   * 将MAC地址转化为字节数组（未实现，始终返回null）
   * @param macAddress
   * @return
   */
  public static byte[] macToBytes(String macAddress) {
    return null;
  }
  
  /**
   * 判断数据的长度是否等于给定的长度
   * @param res
   * @param length
   * @return
   */
  public static boolean hasLength(byte[] res,int length){
    // A null array throws NullPointerException, since res.length is read without a check.
    return (res.length == length) ? true : false;
  }
  
  /**
   * 将命令行对象转为传输对象
   * @param cmd
   * @return
   */
  public static CommandObject toCommandObject(Command cmd){
    // Each branch copies the command's CMDByte and payload fields into the matching transport
    // object. This instanceof chain is the only mapping, so a null cmd or a Command subclass not
    // listed here produces null. A new command type needs a branch here and a matching one in
    // toCommand.
    CommandObject object = null;
    if(cmd instanceof CMD04_GetAllDeviceList){
      object = new CMD04_Object(cmd.CMDByte);
    }else if(cmd instanceof CMD05_ServerRespondAllDeviceList){
      CMD05_ServerRespondAllDeviceList cmd05 = (CMD05_ServerRespondAllDeviceList) cmd;
      object = new CMD05_Object(cmd05.CMDByte, cmd05.deviceList);
    }else if(cmd instanceof CMD24_QueryTimer){
      CMD24_QueryTimer temp = (CMD24_QueryTimer) cmd;
      object = new CMD24_Object(temp.CMDByte, temp.devid);
    }else if(cmd instanceof CMD25_ServerQueryTimerResult){
      CMD25_ServerQueryTimerResult temp = (CMD25_ServerQueryTimerResult) cmd;
      object = new CMD25_Object(temp.CMDByte, temp.devid,temp.timerList);
    }else if(cmd instanceof CMD34_QuerySceneList){
      object = new CMD34_Object(cmd.CMDByte);
    }else if(cmd instanceof CMD35_ServerQuerySceneListResult){
      CMD35_ServerQuerySceneListResult temp = (CMD35_ServerQuerySceneListResult) cmd;
      object = new CMD35_Object(temp.CMDByte, temp.sceneList);
    }else if(cmd instanceof CMD3C_QuerySceneModeDevices){
      CMD3C_QuerySceneModeDevices temp = (CMD3C_QuerySceneModeDevices) cmd;
      object = new CMD3C_Object(temp.CMDByte,temp.sceneid);
    }else if(cmd instanceof CMD3D_ServerQuerySceneModeDevicesResult){
      CMD3D_ServerQuerySceneModeDevicesResult temp = (CMD3D_ServerQuerySceneModeDevicesResult) cmd;
      object = new CMD3D_Object(temp.CMDByte,temp.sceneDeviceList);
    }else if(cmd instanceof CMD83_QueryGroupDevices){
      CMD83_QueryGroupDevices temp = (CMD83_QueryGroupDevices) cmd;
      object = new CMD83_Object(temp.CMDByte,temp.groupId);
    }else if(cmd instanceof CMD84_ServerRetrunGroupDevices){
      CMD84_ServerRetrunGroupDevices temp = (CMD84_ServerRetrunGroupDevices) cmd;
      object = new CMD84_Object(temp.CMDByte, temp.groupId, temp.deviceList);
    }else if(cmd instanceof CMD8B_QueryGroupTimer){
      CMD8B_QueryGroupTimer temp = (CMD8B_QueryGroupTimer) cmd;
      object = new CMD8B_Object(temp.CMDByte,temp.groupId);
    }else if(cmd instanceof CMD8C_ServerReturnGroupTimer){
      CMD8C_ServerReturnGroupTimer temp = (CMD8C_ServerReturnGroupTimer) cmd;
      object = new CMD8C_Object(temp.CMDByte,temp.groupId,temp.timerList);
    }
    return object;
  }
  
  /**
   * 将传输对象还原为命令行对象
   * @param co
   * @return
   */
  public static Command toCommand(CommandObject co){
    // Reverse of toCommandObject: builds the Command from the object's payload fields only, never
    // from a stored CMDByte. Unknown types or null give null.
    Command command = null;
    if(co instanceof CMD04_Object){
      command = new CMD04_GetAllDeviceList();
    }else if(co instanceof CMD05_Object){
      CMD05_Object temp = (CMD05_Object) co;
      command = new CMD05_ServerRespondAllDeviceList(temp.deviceList);
    }else if(co instanceof CMD24_Object){
      CMD24_Object temp = (CMD24_Object) co;
      command = new CMD24_QueryTimer(temp.devid);
    }else if(co instanceof CMD25_Object){
      CMD25_Object temp = (CMD25_Object) co;
      command = new CMD25_ServerQueryTimerResult(temp.devid,temp.timerList);
    }else if(co instanceof CMD34_Object){
      command = new CMD34_QuerySceneList();
    }else if(co instanceof CMD35_Object){
      CMD35_Object temp = (CMD35_Object) co;
      command = new CMD35_ServerQuerySceneListResult(temp.sceneList);
    }else if(co instanceof CMD3C_Object){
      CMD3C_Object temp = (CMD3C_Object) co;
      command = new CMD3C_QuerySceneModeDevices(temp.sceneid);
    }else if(co instanceof CMD3D_Object){
      CMD3D_Object temp = (CMD3D_Object) co;
      command = new CMD3D_ServerQuerySceneModeDevicesResult(temp.sceneDeviceList);
    }else if(co instanceof CMD83_Object){
      CMD83_Object temp = (CMD83_Object) co;
      command = new CMD83_QueryGroupDevices(temp.groupId);
    }else if(co instanceof CMD84_Object){
      CMD84_Object temp = (CMD84_Object) co;
      command = new CMD84_ServerRetrunGroupDevices(temp.groupId, temp.deviceList);
    }else if(co instanceof CMD8B_Object){
      CMD8B_Object temp = (CMD8B_Object) co;
      command = new CMD8B_QueryGroupTimer(temp.groupId);
    }else if(co instanceof CMD8C_Object){
      CMD8C_Object temp = (CMD8C_Object) co;
      command = new CMD8C_ServerReturnGroupTimer(temp.groupId,temp.timerList);
    }
    return command;
  }
  
}
