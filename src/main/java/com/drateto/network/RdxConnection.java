/*
 * Runs one client connection of a framed binary protocol on top of SocketClient. onReceive reads
 * length-prefixed, optionally compressed packets, splits them into per-route records and routes
 * each one. Setup is a chain driven by stage: onStateReady sends a handshake, whose control reply
 * triggers connectSession(1), whose reply triggers authorization, and each later reply opens the
 * next route until state becomes 3. write sends commands on an opened route and registers them in
 * commandMap so that replies, matched by sequence number, reach the listener. Push and bulk
 * records are merged per content type and delivered once per received packet.
 */
package com.drateto.network;

import android.util.Log;

import com.drateto.telegram.RDXTelegram;
import com.drateto.util.Lz4;
import com.drateto.util.Zstd;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.PhoneInfo;
import com.drateto.loginflow.DataUtil;
import com.drateto.util.MessageBuilder;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RdxConnection extends SocketClient {
  /**
   * Dictionary handed to Zstd when a packet's compression bits select it.
   */
  private byte[]     dictionary;
  private String     token;
  /**
   * Slot i becomes true once route i+1 is open; write checks slot timeout-1 before sending, so six
   * slots cover routes 1 to 6.
   */
  private boolean[]  serviceConnected;
  private byte       stage; //0x30:handshake, 0x31:session, 0x32:auth, 0x33:service
  /**
   * Counts routes opened after authorization; each stage 0x33 step marks slot serviceIndex and
   * then increments it.
   */
  private byte       serviceIndex;
  /**
   * Largest serviceIndex before the connection is ready: 3 ends after routes 1-4 are open, 5 ends
   * after routes 1-6.
   */
  private int        serviceCount;
  /**
   * Session-connect timers keyed by route ID; each one disconnects if its route's reply comes too
   * late.
   */
  private Hashtable<Integer, Timer> timeouts;
  /**
   * Latest "j" reply body, kept until a "q" end marker delivers it together with the collected
   * content.
   */
  private String json;
  private String content;
	public final static String sepOne=String.valueOf((char)1);
	public final static String sepTwo=String.valueOf((char)2);
  public final static String sepThree=String.valueOf((char)3);
  /**
   * Per content type, the push ("p"/"m") and bulk ("b") records gathered during one onReceive
   * call, delivered after its record loop.
   */
  private Hashtable<String, HttpData2> pushMessages=new Hashtable(), bulkMessages=new Hashtable();
  /**
   * The whole "q" payload that closes a chunked reply.
   */
  public final static String       endMarker=MessageBuilder.join(MessageBuilder.start("9900"), sepThree, "1").toString();
  
  public RdxConnection(byte[] dictionary, String token, byte[] routeIDs, ISocketListener listener) {
    super((byte) 1, listener);
    this.timeouts=new Hashtable();
    this.dictionary=dictionary;
    this.token=token;
    this.serviceConnected=new boolean[6];
    this.stage=0x30; this.serviceCount=3;
    // Example: routeIDs {1,2} raises serviceCount to 5, while {1,3} keeps 3.
    for (int u=0; u<routeIDs.length; u++) if (routeIDs[u]==2) {serviceCount=5; break;}
  }

  private TelegramData parseTelegram(byte[] data) {
    TelegramData returnObj=new TelegramData();
    String str=DataUtil.bytesToString(data);
    Log.d("DratetoSocket","D2Q=="+str);
    // Everything before the first "{" is read as CRLF-separated "Key: value" headers, and the rest
    // as the body.
    int pos=str.indexOf("{");
    if(pos>=0) {
        String header = str.substring(0, pos);
        String[] headers = header.split("\r\n");
        try {
            String contentData="";
            for (String s : headers) {
                // Splits on every colon, so only the text up to a second colon reaches kv[1].
                String[] kv = s.trim().split(":");
                if(kv.length>=2){
                if (kv[0].equals("Func")) returnObj.telegramID = kv[1].trim();
                else if (kv[0].equals("Sno")) returnObj.packageNo = Integer.parseInt(kv[1].trim());

                // gzip is checked first on each header line, so a gzip header replaces a plain
                // body already taken from an earlier line; the plain body is only taken while
                // contentData is still empty.
                if(kv[0].equals("Content-Encoding")&&kv[1].trim().equals("gzip"))
                contentData=DataUtil.bytesToString(DataUtil.gunzip(Arrays.copyOfRange(data, pos, data.length)));
                else if(contentData.isEmpty()) contentData=str.substring(pos);
               }
            }
            returnObj.json = contentData;
        }catch (Exception e ){e.printStackTrace();}
    }else{
      // Without a "{", the text must carry both Func and Sno lines, and the whole text becomes
      // json.
      if(str.contains("Func:")&&str.contains("Sno")){
        String telegrm = str.substring(str.indexOf("Func:") + 5);
        int index=telegrm.indexOf("\r\n");
        returnObj.telegramID = telegrm.substring(0,index).trim();

        String Sno= telegrm.substring(index +2);
        // The Sno value runs from just after "Sno:" to the next CRLF; a non-numeric value throws
        // NumberFormatException out of this method.
        returnObj.packageNo = Integer.parseInt(Sno.substring(Sno.indexOf("Sno:")+4,Sno.indexOf("\r\n")).trim());
        returnObj.json = str;
      }
    }
    return returnObj;
  }

  private void dispatchResponse(byte[] buf) {
  	// Bytes 0-1 hold the package number as an unsigned short; the text starts at byte 4, and its
  	// channel ID runs up to the first sepThree.
  	String _telegram=DataUtil.decodeUtf8(buf, 4, buf.length-4);
    Log.d("DratetoSocket",_telegram);
  	String _channelID=_telegram.substring(0, _telegram.indexOf(sepThree));
	  String content=_telegram.substring(_telegram.indexOf(sepThree)+1);
	  HttpData2 data;
  	if (_channelID.equals("j")) {
      json=null;
      this.content=null;
      // A "j" record carries the JSON result of a reply; when rc is "000" the JSON is only kept in
      // json, so the later "q" end marker can deliver it.
      json=content;
        try{
          JSONObject jsRoot=new JSONObject(content).getJSONObject("root");
          // Any other rc ends the request at once: the pending command is removed and delivered
          // with the JSON and no content.
          if(!jsRoot.get("rc").equals("000")){
            String packageNo=Integer.toString(DataUtil.readUnsignedShort(buf, 0));
            Command command=commandMap.get(packageNo);
            if(command!=null){
              commandMap.remove(packageNo);
              Log.d("DratetoSocket","content=="+this.content);

              TelegramData returnObj=new TelegramData();
              returnObj.packageNo=Integer.parseInt(packageNo);
              returnObj.content=null;
              returnObj.telegram=command.telegram;
              returnObj.bringBack=command.subCommand;
              returnObj.callback=command.callback;
              returnObj.json=json;
              listener.result(returnObj);
            }
            json=null;
            this.content=null;
          }
        }catch (JSONException JS){JS.printStackTrace();}

	  } else if (_channelID.equals("q")) {
      String packageNo=Integer.toString(DataUtil.readUnsignedShort(buf, 0));
      // "q" records carry content chunks; until the end marker arrives they are appended to extras
      // under the package number, joined by sepOne.
      if(content.equals(endMarker)) {
        Command command=commandMap.get(packageNo);
        if(command!=null){
          commandMap.remove(packageNo);
          Log.d("DratetoSocket","content=="+extras.get(packageNo));

          TelegramData returnObj=new TelegramData();
          returnObj.packageNo=Integer.parseInt(packageNo);
          // Example: chunks "a" and "b" followed by the end marker deliver "a", sepOne, "b" as
          // UTF-8 bytes.
          returnObj.content= DataUtil.toUtf8Bytes(extras.containsKey(packageNo) ? extras.get(packageNo) : "");
          returnObj.telegram=command.telegram;
          returnObj.bringBack=command.subCommand;
          returnObj.callback=command.callback;
          returnObj.json=json;
          listener.result(returnObj);
          extras.remove(packageNo);
        }
        // Cleared even when no command was pending, so a stray end marker also drops the kept
        // JSON.
        json=null;
        this.content=null;

      }else{
        if(extras.containsKey(packageNo))this.content=MessageBuilder.join(new StringBuilder().append(extras.get(packageNo)), sepOne, content).toString();
        else {
          this.content=null;
          this.content = content;
        }
          extras.put(packageNo,this.content);
      }
	  } else if (_channelID.equals("p")||_channelID.equals("b")||_channelID.equals("m")) {
	  	// contentType is the text between the first sepThree and the first sepTwo of the first
	  	// sepOne segment; that segment must contain both, or substring throws.
	  	String[] _encodingList=content.split(sepOne);
      String contentType=_encodingList[0].substring(_encodingList[0].indexOf(sepThree)+1, _encodingList[0].indexOf(sepTwo));
      // Bulk records of one content type are joined with sepOne and push records with sepThree;
      // encoding keeps the channel ID of the first record.
      if(_channelID.equals("b")){
        if(bulkMessages==null)bulkMessages=new Hashtable();
        if(bulkMessages.containsKey(contentType)){
          data=bulkMessages.get(contentType);
          data.remark=MessageBuilder.join(new StringBuilder().append(data.remark), sepOne, content).toString();
        }else{
          data=new HttpData2();
	  	    data.key=this.serverName;
          data.flag=this.serverType;
          data.contentType=contentType;
          data.encoding=_channelID;
          data.remark=content;
        }
        bulkMessages.put(contentType, data);
      }else{
        if(pushMessages==null)pushMessages=new Hashtable();
        if(pushMessages.containsKey(contentType)){
          data=pushMessages.get(contentType);
          data.remark=MessageBuilder.join(new StringBuilder().append(data.remark), sepThree, content).toString();
        } else {
          data=new HttpData2();
    		  data.key=this.serverName;
          data.flag=this.serverType;
          data.contentType=contentType;
          data.encoding=_channelID;
          data.remark=content; 
        }
        pushMessages.put(contentType, data);
      }
	  }
  }

  @Override
  protected void onStateReady() {
    Log.d("DratetoSocket","changeStatus=="+state+"=="+stage);
    // Runs after each stage change as well as on connection state changes; only state 2 moves
    // setup forward.
    if(state==2){
      if(stage==0x30){
      	Log.d("DratetoSocket","handShark");

        Command command=new Command();
        command.serverName=this.serverName;
        command.serverType=1;
        command.telegram="zstd170125";
        command.packageNo=nextSequence();

        // The handshake is put into commandMap only when it was actually written.
        byte[] data=RDXTelegram.getHandshakeCommandWrap(command.telegram);
        if(data!=null&&writePacket(data)){
          listener.totalPacket(data.length);
          command.sendCommandTime=System.currentTimeMillis();
          commandMap.put(Integer.toString(command.packageNo), command);
        }
      }else if(stage==0x31){
        connectSession(1);
      }else if(stage==0x32){
        // Slot 0 (route 1) is marked before the auth reply arrives.
        serviceConnected[serviceIndex]=true;
      	Log.d("DratetoSocket","authorize");

        Command command=new Command();
        command.serverName=this.serverName;
        command.serverType=1;
        // The authorization string is the session token followed by product, device, IMEI,
        // platform and package fields as query-style pairs.
        command.telegram=token+"&pid="+ CommonInfo.prodID+"&device="+CommonInfo.device+"&hid="+ PhoneInfo.imei+"&platform="+CommonInfo.platform+"&name="+CommonInfo.packageName;
        Log.d("DratetoSocket","authorize request built");
        command.packageNo=nextSequence();

        byte[] data=RDXTelegram.getAuthCommandWrap(command);
        if(data!=null&&writePacket(data))listener.totalPacket(data.length);
      }else if(stage==0x33){
        Log.d("DratetoSocket","serviceConnectIndex=="+serviceIndex);
        // Example with serviceCount 3: after auth, serviceIndex goes 0→1 and opens route 2, then 2
        // opens route 3, 3 opens route 4, and on reaching 4 the connection becomes ready (state
        // 3).
        serviceConnected[serviceIndex++]=true;
        if(serviceIndex>serviceCount){
          state=3;
          listener.onNetworkStatusChanged(this);
        }else if(serviceIndex==1)connectSession(2);
        else if(serviceIndex==2)connectSession(3);
        else if(serviceIndex==3)connectSession(4);  
        else if(serviceIndex==4)connectSession(5);
        else if(serviceIndex==5)connectSession(6);
      }
    }else if(state==1){
      // State 1 starts setup over: stage goes back to handshake, all route flags are cleared and
      // pending session timers are cancelled.
      stage=0x30; serviceIndex=0;
      for (int u=0; u<serviceConnected.length; u++)serviceConnected[u]=false;
      for (Timer t : timeouts.values()) t.cancel();
      timeouts.clear();
    }
  }

  @Override
  public boolean echo() {
    Log.d("DratetoSocket","send echo");
    // echoReceived turns true when onReceive gets the route 0x8000 type 4 reply.
    lastEchoTime=System.currentTimeMillis(); echoReceived=false;
    Log.d("DratetoSocket","RDX "+serverName+"==echo=="+lastEchoTime+"=="+serverName);
    byte[] bufData=RDXTelegram.getHeartbeatCommandWrap();
    if(bufData!=null && writePacket(bufData)){listener.totalPacket(bufData.length); return true;}
    else return false;
  }

  /**
   * Returns the new sequence number on success; returns -2 when the route is closed or not handled
   * here, when the wrapper gives null, or when the write fails, and a failed write also removes
   * the registration.
   */
  @Override
  public int write(Command command) {
    MessageBuilder.appendAndLog(MessageBuilder.start("RDX command=="), command.telegram, "DratetoSocket");
    // command.timeout holds the route ID (1-6), and a value outside that range throws on this
    // array access; sending on an unopened route drops the connection.
    if(!serviceConnected[command.timeout-1]){disconnect(); return -2;}
    else{
      // Routes 3, 4 and 6 use the query wrapper and their replies return through parseTelegram;
      // routes 2 and 5 use the push wrapper and return through dispatchResponse.
      if(command.timeout==4 || command.timeout==3 || command.timeout==6){
        command.packageNo=nextSequence();
        byte[] data=RDXTelegram.getD2QCommandWrap(command);
        // stored before sending, since the reply can arrive on the reader thread first
        command.sendCommandTime=System.currentTimeMillis();
        // Commands without a callback are not tracked, so their replies are ignored.
        if(data!=null && command.callback!=null)commandMap.put(Integer.toString(command.packageNo), command);
        if(data!=null && writePacket(data)){
          listener.totalPacket(data.length);
          return command.packageNo;
        }else{ commandMap.remove(Integer.toString(command.packageNo)); return -2;}
      }else if(command.timeout==2 || command.timeout==5){
        command.packageNo=nextSequence();
        byte[] data=RDXTelegram.getPushCommandWrap(command);
        // stored before sending, since the reply can arrive on the reader thread first
        command.sendCommandTime=System.currentTimeMillis();
        if(data!=null && command.callback!=null)commandMap.put(Integer.toString(command.packageNo), command);

        if(data!=null && writePacket(data)){
          listener.totalPacket(data.length);
          return command.packageNo;
        }else{ commandMap.remove(Integer.toString(command.packageNo)); return -2;}
      }else return -2;
    }
  }
  
  /**
   * Runs on the Timer's own thread and drops the whole connection.
   */
  private class ServiceTimeoutTask extends TimerTask {
	  @Override
	  public void run() {
	    disconnect();
	  }
  }

  private boolean connectSession(final int routeID) {
    Log.d("DratetoSocket","sessionConnect=="+routeID);
    boolean success=false;
    byte[] bufData=RDXTelegram.getSessionConnectCommandWrap(routeID);
    // The timer is armed before writing so that a fast reply can cancel it; it stays armed if the
    // write fails, so the connection is dropped once readTimeoutMs passes.
    if(bufData!=null){
    	Timer timer=new Timer();
      timer.schedule(new ServiceTimeoutTask(), readTimeoutMs);
      timeouts.put(routeID, timer);
      if(writePacket(bufData)){
        success=true;
        listener.totalPacket(bufData.length);
      }
    }
    return success;
  }

  @Override
  protected void onReceive(InputStream stream) throws Exception {
    byte[] buf=readFully(stream, 4);
    // the top two bits of the length header carry the compression type
    int compress=buf[3]>>6;
    Log.d("DratetoSocket","compress=="+compress);
    // Clearing those two bits leaves only the payload length for readInt.
    buf[3]&=0x3f;
    int total=DataUtil.readInt(buf, 0);
    Log.d("DratetoSocket","total=="+total);
    buf=readFully(stream, total);
    if(compress==1)buf=DataUtil.gunzip(buf);
    else if(compress==-1)buf=Zstd.decompressUsingDict(buf, dictionary);
    else if(compress==-2)buf=Lz4.decompress(buf);
    if(buf!=null){
    	try{
        // Both maps start empty for every packet, so merging never spans two packets.
        if(pushMessages==null)pushMessages=new Hashtable();
        else pushMessages.clear();
        if(bulkMessages==null)bulkMessages=new Hashtable();
        else bulkMessages.clear();
        // Each record is a 4-byte length, a 2-byte route ID and len-2 payload bytes; the length
        // counts the route ID but not itself, so p advances by len+4.
        int p=0;
    		do {
          int len=DataUtil.readInt(buf, p);
          Log.d("DratetoSocket","uncompress=="+buf.length+",len=="+len);
          // A negative length, or one that runs past the buffer's end, stops parsing; records
          // already handled stay handled.
          if(len<0 || len>buf.length-p-4) break;
		      int _routeID=DataUtil.readUnsignedShort(buf, p+4);
          Log.d("DratetoSocket","routeID=="+_routeID);
          if(len > 0) {
            byte[] data=new byte[len-2];
            System.arraycopy(buf, p+6, data, 0, data.length);
	          // Route 0x8000 carries control messages: type 6/8 answers the handshake, and type 4
	          // answers an echo.
	          if(_routeID==0x8000) {
              Log.d("DratetoSocket","RDXTelegram.RDX_TACO_ID=="+data[0]+"=="+data[1]);

              if(data[0]==6) {
                if(data[1]==8){
                  int retcode=DataUtil.readUnsignedShort(data, 2);
                  Log.d("DratetoSocket","RDX retcode=="+retcode);
                  // The handshake reply moves setup to the session stage, and onStateReady calls
                  // connectSession(1) right away, inside this loop.
                  this.stage=0x31;
                  onStateReady();
                }
              }else if(data[0]==4){
                echoReceived = true;
                String telegram=DataUtil.decodeUtf8(data, 1, data.length-1);
                String[] tokens=telegram.split(sepTwo);
                for (int u=0; u<tokens.length; u++) {
                  String[] values=tokens[u].split(sepThree);
                  if(values[0].equals("t")) {
                    // Keeps the first 16 characters of the "t" value as the server time and stores
                    // its offset from the local clock.
                    NetworkManager.serverDateTime=values[1].substring(0, 16);
                    NetworkManager.datatimeMargin=DataUtil.parseTimeToMillis(NetworkManager.serverDateTime)-System.currentTimeMillis();
                  }else if(values[0].equals("hb")){

                  }
                }
              }
            } else if (_routeID==1) {
              Log.d("DratetoSocket","RDXTelegram.RDX_AUTH_ID");
              try{
                String authCode=new String(data);
                Log.d("DratetoSocket","RDX auth code=="+authCode);
                JSONObject jsRoot=new JSONObject(authCode).getJSONObject("root");
                String rc=jsRoot.getString("rc");
                // "000" moves setup to the service stage, and "001" also sets errorCode 3; any
                // failure disconnects and returns, which skips the remaining records and the
                // queued push delivery.
                if(rc.equals("000")){
                  this.stage=0x33;
                  onStateReady();
                }else{
                  if(rc.equals("001")){
                    this.errorCode=3;
                    disconnect();
                    return;
                  }else{
                    disconnect();
                    return;
                  }
                }
              } catch (Exception e ){
                e.printStackTrace();
                disconnect();
                return;
              }
            } else if(_routeID<0x8000) {
              // Routes 3, 4 and 6 match the reply to commandMap by its Sno value.
              if(_routeID==3||_routeID==4||_routeID==6) {
                Log.d("DratetoSocket","RDX_RT_XDB_ID，RDX_RT_D2Q_ID，RDX_DELAY_XDB_ID");

                TelegramData response = parseTelegram(data);
                String packageNo = Integer.toString(response.packageNo);
                Command command=commandMap.get(packageNo);
                if(command!=null && command.callback!=null) {
                  commandMap.remove(packageNo);
                  response.telegram = command.telegram;
                  response.bringBack = command.subCommand;
                  response.callback = command.callback;
                  listener.result(response);
                }
              }else if(_routeID==2||_routeID==5) {
                Log.d("DratetoSocket","RDX_PUSH_ID，RDX_DELAY_PUSH_ID");
                dispatchResponse(data);
              }
            } else {
              Log.d("DratetoSocket","RDXTelegram.RDX_TACO_ID=="+data[0]);
              // Records above 0x8000 answer connectSession; subtracting 0x8000 gives the route, so
              // 0x8002 is route 2, and that route's timer is cancelled.
              _routeID-=0x8000;
              Timer timeout=timeouts.get(_routeID);
              if(timeout!=null){timeout.cancel(); timeout.purge();}
              timeouts.remove(_routeID);
              if(data[0]==3){ disconnect(); return;}
              else if(data[0]==6) {
                Log.d("DratetoSocket","RDXTelegram.RDX_TACO_ID=="+data[0]+"=="+data[1]);
                if(data[1]==2){
                  int retcode=DataUtil.readUnsignedShort(data, 2);
                  Log.d("DratetoSocket","RDX retcode=="+retcode);
                  // Retcode 0 on route 1 leads to authorization; on any other route, onStateReady
                  // opens the next route.
                  if(retcode!=0){ disconnect(); return;}
                  else {
                    if(_routeID==1) this.stage=0x32;
                    else this.stage=0x33;
                    onStateReady();
                  }
                }
              }
            }
          }

          p+=(len+4);
        }while(p<buf.length);
        // Each content type gives one push call, whose data is the merged remark as UTF-8.
        if(!pushMessages.isEmpty()){
          String[] keys=pushMessages.keySet().toArray(new String[0]);
          for (int u=0; u<keys.length; u++) {
  		    	HttpData2 data=pushMessages.get(keys[u]);
    		    data.data =DataUtil.toUtf8Bytes(data.remark);
    		    data.remark=null;
    		    listener.push(data);
  		    }
          pushMessages.clear();
        }

        if(!bulkMessages.isEmpty()){
          String[] keys=bulkMessages.keySet().toArray(new String[0]);
          for (int u=0; u<keys.length; u++) {
  		    	HttpData2 data=bulkMessages.get(keys[u]);
    		    data.data =DataUtil.toUtf8Bytes(data.remark);
    		    data.remark=null;
    		    listener.push(data);
  		    }
          bulkMessages.clear();
        }


      } catch(Exception e) {
		    // The exception is only printed here; push data queued for this packet is not
		    // delivered.
		    e.printStackTrace();
	    }
    }
  }
}
