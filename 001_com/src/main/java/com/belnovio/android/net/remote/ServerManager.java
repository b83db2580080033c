/*
 * start opens port 9527 and accepts on a daemon thread, and each client is read on its own daemon
 * thread; stop closes everything. The server socket and the client set change only under the
 * instance's lock, while the listener is read unlocked and re-read before each use, so a later
 * start reaches clients already connected.
 */
package com.belnovio.android.net.remote;

import com.belnovio.android.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

/**
 * The remote-control server: remotes connect over TCP and send one RemoteMessage per line; each
 * goes to the listener, and its reply, if any, is written back as a line.
 */
public enum ServerManager {
	Instance;

	private static final String TAG = "ServerManager";
	public static final int PORT = 9527;

	private ServerSocket serverSocket = null;
	private ServerListener listener = null;
	private final Set<Socket> clients = new HashSet<Socket>();

	/**
	 * Starts listening unless already running.
	 */
	public synchronized void start(ServerListener serverListener) {
		// Replaced even while running, so a repeated start only changes who receives messages.
		listener = serverListener;
		if (serverSocket != null)
			return;
		try {
			// Throws when the port is already taken, which leaves the server stopped.
			final ServerSocket socket = new ServerSocket(PORT);
			serverSocket = socket;
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					acceptLoop(socket);
				}
			}, TAG);
			thread.setDaemon(true);
			thread.start();
		} catch (IOException e) {
			Utility.LogE(TAG, "start failed: " + e);
			serverSocket = null;
		}
	}

	public synchronized void stop() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
			}
			serverSocket = null;
		}
		// Closing a client makes its readLine fail and its thread report the disconnect; that
		// thread's removal waits for this lock and finds the set already cleared.
		for (Socket client : clients) {
			try {
				client.close();
			} catch (IOException e) {
			}
		}
		clients.clear();
	}

	public synchronized boolean isRunning() {
		return serverSocket != null && !serverSocket.isClosed();
	}

	/**
	 * Hands a key event to the listener as if a remote had sent it.
	 */
	public void injectKeyEvent(int keyCode, int action) {
		// A reply from the listener is dropped, since no remote waits for it.
		ServerListener current = listener;
		if (current == null)
			return;
		JSONObject values = new JSONObject();
		try {
			values.put("code", keyCode);
			values.put("action", action);
		} catch (JSONException e) {
		}
		current.handleMessage(new RemoteMessage(new RemoteContent(RemoteContent.RemoteContentType.KeyEvent, values)));
	}

	private void acceptLoop(ServerSocket socket) {
		while (!socket.isClosed()) {
			try {
				final Socket client = socket.accept();
				synchronized (this) {
					// accept may return after stop has closed the socket; checking under the lock
					// keeps that client out of a set stop already cleared.
					if (socket.isClosed()) {
						client.close();
						continue;
					}
					clients.add(client);
				}
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						serve(client);
					}
				}, TAG + "-client");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				// Closing the server socket makes accept throw; that case is not logged and the
				// loop ends.
				if (!socket.isClosed())
					Utility.LogD(TAG, "accept: " + e);
			}
		}
	}

	private void serve(Socket socket) {
		RemoteClient client = new RemoteClient(socket.getInetAddress().getHostAddress());
		ServerListener current = listener;
		if (current != null)
			current.onClientConnected(client);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			OutputStream out = socket.getOutputStream();
			String line;
			while ((line = reader.readLine()) != null) {
				RemoteMessage message = RemoteMessage.parse(line);
				if (message == null)
					continue;
				// Later messages without "model" keep the last reported value.
				if (message.getModel() != null)
					client.model = message.getModel();
				current = listener;
				RemoteMessage reply = current == null ? null : current.handleMessage(message);
				if (reply != null) {
					// Replies use the same framing as requests: one JSON object per UTF-8 line.
					out.write((reply.toString() + "\n").getBytes("UTF-8"));
					out.flush();
				}
			}
		} catch (IOException e) {
			Utility.LogD(TAG, "client " + client.host + ": " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
			synchronized (this) {
				clients.remove(socket);
			}
			current = listener;
			if (current != null)
				current.onClientDisconnected(client);
		}
	}
}
