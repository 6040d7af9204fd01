/*
 * Wraps the Java-WebSocket client so that connection events reach listeners supplied by the
 * caller. onOpen passes the handshake to its listener, text frames go to the message listener and
 * closes go to the close listener, with each event also logged. Errors and binary frames are only
 * logged, and fragments are handed to the base class. The listeners are called without null
 * checks, so all three must be set through the setters before connect() is called.
 */
package com.mitebex.gameplatform.service;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;
import org.xutils.common.util.LogUtil;

/**
 * Description : 作为客户端，发送socket请求
 */
public class ChatWebSocketClient extends WebSocketClient {

    public onMesaageCallback mesaageCallback;
    public onOpenCallback openCallback;
    public onCloseCallback onCloseCallback;

    /**
     * Passes the extra HTTP headers and the connect timeout to the base client for the opening
     * handshake.
     */
    public ChatWebSocketClient(URI serverUri, Draft protocolDraft,
                               Map<String, String> httpHeaders, int connecttimeout) {
        super(serverUri, protocolDraft, httpHeaders, connecttimeout);
    }

    public ChatWebSocketClient(URI serverUri, Draft draft) {
        super(serverUri, draft);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogUtil.i("---关闭连接状态：onClose----->" + remote);
        // Called for both local and server-initiated closes; the remote argument tells which side
        // closed the connection.
        onCloseCallback.onClose(code,reason,remote);
    }

    @Override
    public void onError(Exception ex) {
        LogUtil.i("---连接错误：onError---->" + ex.getMessage());
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        super.onMessage(bytes);
        LogUtil.i("---收发消息：onMessageByteBuffer---->" + bytes.toString());
    }

    @Override
    public void onFragment(Framedata frame) {
        super.onFragment(frame);
    }

    @Override
    public void onMessage(String message) {
        LogUtil.i("---收发消息：onMessage---->" + message);
        mesaageCallback.onMessage(message);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        // The listener runs before the handshake details are logged, and the connection is already
        // open when it runs.
        openCallback.onOpen(handshake);
        LogUtil.i("---打开连接：getURI----->" + getURI());
        LogUtil.i("---打开连接：onOpen----->" + handshake.toString());
        LogUtil.i("---打开连接：getHttpStatus----->" + handshake.getHttpStatus());
        LogUtil.i("---打开连接：getHttpStatusMessage----->" + handshake.getHttpStatusMessage());

    }

    public void setOnMesaageListener(onMesaageCallback mesaageCallback){
        this.mesaageCallback=mesaageCallback;
    }

    public void setOnOpenCallback(onOpenCallback openCallback){
        this.openCallback=openCallback;
    }

    public void setOnCloseCallback(onCloseCallback onCloseCallback){
        this.onCloseCallback=onCloseCallback;
    }

    public interface onMesaageCallback{
        void onMessage(String message);
    }

    public interface onOpenCallback{
        void onOpen(ServerHandshake handshake);
    }

    public interface onCloseCallback{
        void onClose(int code, String reason, boolean remote);
    }
}
