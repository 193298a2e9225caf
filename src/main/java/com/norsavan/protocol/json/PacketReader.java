/*
 * Splits a byte stream into framed packets and hands each complete one to a listener. A frame
 * starts with the bytes 0xAA 0xAA and carries its total length, header included, as a
 * little-endian int in bytes 3 to 6; lengths below 7 or above 256 KB are dropped. readAll loops
 * over reads into a shared buffer until the stream ends, growing the buffer past 80 KB when one
 * frame needs it. Any bytes after a complete frame are re-parsed through the same loop. Without a
 * listener set, complete packets are discarded.
 */
package com.norsavan.protocol.json;

import com.norsavan.protocol.log.Log2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 
 * 该类用于从指定的来源读取二进制流，并解析读入的数据，若遇到完整的数据包即以单条单条数据的
 * 形式返回每条数据。用于数据的处理。
 */
public final class PacketReader {
  
  private InputStream inputStream;
  private byte[] buffer;
  /**
   * Total length of the frame being assembled, or 0 while its header has not been read yet.
   */
  private int packetLength;
  /**
   * Count of valid bytes at the start of buffer.
   */
  private int bufferedLength;
  /**
   * Most bytes the next read may request: the free space while the length is unknown, then exactly
   * the missing part of the current frame, so reads stop at the frame boundary.
   */
  private int pendingReadLength;
  private PacketListener listener;
  private static final int MAX_PACKET_SIZE = 256*1024;//256k
  private static final int BUFFER_SIZE = 80*1024;//80k
  
  public static interface PacketListener{
    public void onResolvedPacket(byte[] packet);
  }
  
  public PacketReader(InputStream is){
    buffer = new byte[BUFFER_SIZE];
    packetLength = 0;
    bufferedLength = 0;
    pendingReadLength = buffer.length;
    inputStream = is;
    reset();
  }
  
  /**
   * 关闭数据读取流，并移除监听者
   */
  public final void close(){
    try{
      inputStream.close();
    }catch(Exception e){
    }
    listener = null;
  }
  
  /**
   * 重置缓冲区等参数
   */
  public final void reset(){
    packetLength = 0;
    bufferedLength = 0;
    pendingReadLength = buffer.length;
  }
  
  /**
   * 读入主要方法，从数据输入流中读取全部的可读数据，并解析每个数据包并通知其监听者。
   * 
   * @throws Exception 
   */
  public final void readAll() throws Exception{
    parseStream(inputStream);
  }
  
  /**
   * 解析数据包流
   * @param is
   * @throws Exception
   */
  private void parseStream(InputStream is) throws Exception{
    int readLength;
    byte[] header;
    // State lives in fields, so a partial frame left when is ends stays buffered and the next call
    // continues it. This is what lets parseBytes push leftover bytes through here and then return
    // to the outer stream.
    while((readLength = is.read(buffer, bufferedLength, pendingReadLength)) != -1){
      bufferedLength += readLength;
      if(packetLength == 0){//还没读取包的长度.
        pendingReadLength = buffer.length-bufferedLength;
        if(bufferedLength >= 7){//长度至少为7，才包含包的长度
          // An invalid header or an out-of-range length makes reset discard everything buffered.
          // No scan for a later 0xAA 0xAA is done, so the reader resynchronises only where a fresh
          // read starts with a valid header.
          if(isHeaderValid(buffer)){//包头是否有效
            header = new byte[]{buffer[3],buffer[4],buffer[5],buffer[6]};//包的长度
            packetLength = JsonCodec.bytesToInt(header);//获取包的长度
            if(Log2.isLoggable(Log2.LEVEL_DEBUG))
              Log2.log(getClass().getSimpleName()+"Packet's length is : "+packetLength, Log2.LEVEL_DEBUG);
            if(packetLength < 7 || packetLength > MAX_PACKET_SIZE){//包长至少包含包头，且不超过上限
              if(Log2.isLoggable(Log2.LEVEL_ERROR))
                Log2.log(getClass().getName()+"Packet's length out of range: "+packetLength+", ignore!", Log2.LEVEL_INFO);
              reset();
            }else{
              // The buffered bytes are copied into a buffer sized exactly to the frame, and
              // continue goes back to reading. The larger buffer is kept for later frames, since
              // reset does not shrink it.
              if(packetLength > buffer.length){
                Log2.log(getClass().getName()+"Packet's length beyond the buffer's length: "+buffer.length+", allocate new buffer for it.", Log2.LEVEL_INFO);
                byte[] tempData = new byte[packetLength];
                System.arraycopy(buffer, 0, tempData, 0, bufferedLength);
                buffer = tempData;
                continue;
              }
            }
          }else{
            if(Log2.isLoggable(Log2.LEVEL_ERROR))
              Log2.log(getClass().getSimpleName()+"Header is illegal, ignore!", Log2.LEVEL_ERROR);
            reset();
          }
        }
      }
      if(packetLength > 0){
        if(bufferedLength >= packetLength){//读取到了一个完整的包，进行解析.
          if(Log2.isLoggable(Log2.LEVEL_DEBUG))
            Log2.log(getClass().getName()+"Got packet, start parse...", Log2.LEVEL_DEBUG);
          byte[] packet = JsonCodec.copyRange(buffer, 0, packetLength);
          // Read into a local so the null check and the call use the same reference even if close
          // clears the field in between.
          PacketListener listener = this.listener;
          if(listener != null)
            listener.onResolvedPacket(packet);
          // Surplus bytes belong to the next frame. They are copied out before reset clears the
          // counters, then parsed recursively: with a 20-byte frame and 30 bytes buffered, the
          // last 10 start the next frame.
          if(bufferedLength > packetLength){//缓冲区中存在了下一个包的数据，重新处理该数据
            int restLength = bufferedLength - packetLength;
            byte[] restData = JsonCodec.copyRange(buffer, packetLength,restLength);
            reset();
            parseBytes(restData);
          }else{
            reset();//读取到的最后刚好是一整个数据包，重置即可。
          }
        }else{//当前数据还不足一个数据包，等待还需要读取到的数据量。
          pendingReadLength = packetLength - bufferedLength;
        }
      }
    }
  }
  
  private static boolean isHeaderValid(byte[] data){
    boolean success = data[0]==((byte)0xaa)&&data[1]==((byte)0xaa);
    if(!success && Log2.isLoggable(Log2.LEVEL_ERROR))
      Log2.log("Packet header is illegal for :"+JsonCodec.toHexString(new byte[]{data[0],data[1]}), Log2.LEVEL_ERROR);
    return success;
  }
  
  /**
   * 将指定的byte数组解析为包
   * @param data
   * @throws Exception 
   */
  private void parseBytes(byte[] data) throws Exception{
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    parseStream(bais);
  }
  
  public final void setListener(PacketListener listener){
    this.listener = listener;
  }
  
}
