/*
 * A single Runnable that carries one of many small deferred jobs, picked by an integer task type
 * and fed two untyped slots, owner and argument, which each branch casts to the types it expects.
 * Callers build an instance with the matching pair and hand it to an executor, handler or thread;
 * run then switches on the type and either does the work inline or calls one of the private
 * helpers below. The largest branch handles one received RTSP message: either a response matched
 * to a pending request by CSeq, or a request from the server, which is answered with 405. Other
 * branches release permits, unregister callbacks, forward media events to player listeners,
 * restore a stored App Check token and classify the active network connection. The task holds no
 * state beyond its three final fields, so each instance runs one job with the objects it was
 * given.
 */
package app.dispatch;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import rtsp.Credentials;
import rtsp.PendingRequest;
import rtsp.RtpInfoParser;
import rtsp.SdpParser;

import com.google.android.gms.tasks.TaskCompletionSource;

import source.Feed;

import media.FrameSize;

import transport.CallStatus;
import transport.HeaderKey;
import transport.HeaderBlock;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.LooperHandler;
import util.WakeLockControl;

import output.ListenerBridge;

import collect.FrozenListBuilder;
import collect.FrozenList;
import collect.ArrayFrozenList;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run. Each value expects particular types in owner and argument, and a
     * mismatched pair fails with ClassCastException at the first cast.
     */
    public final int taskType;
    /**
     * First payload slot. For most types it holds the object the job acts on, while argument holds
     * the data it acts with.
     */
    public final Object owner;
    public final Object argument;

    /**
     * General constructor. Nothing is checked here, so the caller must pair taskType with objects
     * of the types the matching branch casts to.
     */
    public DispatchTask(int taskType, Object owner, Object argument) {
        this.taskType = taskType;
        this.owner = owner;
        this.argument = argument;
    }

    /**
     * The completion source goes in owner and the controller in argument, the reverse of the other
     * constructor pairs. retrieveAppCheckToken reads them in this order.
     */
    public DispatchTask(appcheck.AppCheckController controller, TaskCompletionSource taskCompletionSource) {
        this.taskType = 16;
        this.argument = controller;
        this.owner = taskCompletionSource;
    }

    /**
     * Builds a type 28 task: the bridge goes in owner and the format in argument, and run hands
     * both to notifyTrackChange.
     */
    public DispatchTask(ListenerBridge bridge, media.TrackFormat format, engine.DecoderReuse reuse) {
        this.taskType = 28;
        this.owner = bridge;
        this.argument = format;
    }

    @Override
    public final void run() {
        // Types 0 through 28 each have their own case. Any other value falls to default, which
        // treats the pair as a bridge and decoder statistics.
        switch (this.taskType) {
            case 0: {
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) owner;
                TaskHost taskHost = (TaskHost) argument;
                checks.Checks.checkThread();
                // The completion source is completed before the host is resumed.
                taskCompletionSource.setResult(null);
                taskHost.resume();
                break;
            }
            case 1: {
                relay.ForwardingListener forwarding = (relay.ForwardingListener) owner;
                callbacks.DelayedListener delayedForwardingListener = (callbacks.DelayedListener) argument;
                // Nothing is forwarded on this thread; a new ForwardTask is queued on the
                // forwarding listener's own executor instead.
                forwarding.executor.execute(new callbacks.ForwardTask(delayedForwardingListener, forwarding));
                break;
            }
            case 2: {
                handlers.Dispatcher dispatcher = (handlers.Dispatcher) owner;
                FrozenList lines = (FrozenList) argument;
                rtsp.StreamingClient client = (rtsp.StreamingClient) dispatcher.payload;
                client.getClass();
                rtsp.Carrier requestSender = client.requestSender;
                SparseArray pendingRequests = client.pendingRequests;

                Pattern patternResponseLine = rtsp.MessageSyntax.STATUS_LINE;
                // lines holds one whole message split into lines, and the first line decides its
                // kind. A status line makes it a response; anything else is parsed as a request
                // from the server.
                if (patternResponseLine.matcher((CharSequence) lines.get(0)).matches()) {
                    // a response to one of our requests
                    Matcher matcher = patternResponseLine.matcher((CharSequence) lines.get(0));
                    verify.Require.argument(matcher.matches());
                    String statusText = matcher.group(1);
                    statusText.getClass();
                    int statusCode = Integer.parseInt(statusText);

                    // Headers run from the second line up to the first empty line. An index of -1,
                    // meaning a message with no empty line, fails the positive check.
                    int blankLine = lines.indexOf("");
                    verify.Require.argument(blankLine > 0);
                    List headerLines = lines.subList(1, blankLine);
                    protocol.HeaderListBuilder headerBuilder = new protocol.HeaderListBuilder(1);
                    headerBuilder.addLines(headerLines);
                    rtsp.HeaderSet responseHeaders = new rtsp.HeaderSet(headerBuilder);
                    String lineBreak = rtsp.MessageSyntax.LINE_BREAK;
                    // Everything after the empty line is joined again with the protocol line break
                    // to form the body. Only the success path for method 2 parses that body, as
                    // SDP.
                    String body = new text.LineJoiner(1, lineBreak).join(lines.subList(blankLine + 1, lines.size()));
                    String cseqText = responseHeaders.value("CSeq");
                    cseqText.getClass();
                    // The CSeq header ties this response to the request sent with the same number.
                    // This parse comes before the try below, so a bad value here is not wrapped as
                    // a SessionException.
                    int cseq = Integer.parseInt(cseqText);
                    rtsp.SessionListener sessionListener = client.sessionListener;
                    PendingRequest pendingRequest = (PendingRequest) pendingRequests.get(cseq);
                    // A response whose CSeq has no pending entry is dropped without any callback.
                    // This includes a second response with a CSeq that was already answered.
                    if (pendingRequest == null) {
                        break;
                    }
                    // The entry is removed before the response is handled, so each pending request
                    // is answered at most once.
                    pendingRequests.remove(cseq);
                    int method = pendingRequest.method;
                    try {
                        // Every status other than 200 is handled in this block, which ends with
                        // the return below, so the success switch only ever sees 200.
                        if (statusCode != 200) {
                            if (statusCode == 401) {
                                // Authentication is retried once. The first 401 with credentials
                                // set resends the last request with the parsed auth info and sets
                                // authAttempted; any later 401 goes to the error report.
                                if (client.credentials != null && !client.authAttempted) {
                                    FrozenList authHeaders = responseHeaders.entries.get(rtsp.HeaderSet.canonical("WWW-Authenticate"));
                                    if (authHeaders.isEmpty()) {
                                        throw media.ParseFailure.malformed("Missing WWW-Authenticate header in a 401 response.", null);
                                    }
                                    // stops at the first header with scheme 2
                                    for (int i = 0; i < authHeaders.size(); i++) {
                                        // When no header has scheme 2, authInfo ends up holding
                                        // the last header parsed. With headers of scheme 1 and
                                        // then scheme 2, the second one is kept.
                                        client.authInfo = rtsp.MessageSyntax.parseAuthHeader((String) authHeaders.get(i));
                                        if (client.authInfo.scheme == 2) {
                                            break;
                                        }
                                    }
                                    requestSender.resendLast();
                                    // This flag is what routes any further 401 to the error report
                                    // instead of another resend.
                                    client.authAttempted = true;
                                } else {
                                    rtsp.StreamingClient.reportError(client,
                                            new rtsp.SessionException(rtsp.MessageSyntax.methodName(method) + " " + statusCode));
                                }
                            } else if (statusCode == 461) {
                                String message = rtsp.MessageSyntax.methodName(method) + " " + statusCode;
                                String transportHeader = pendingRequest.headers.value("Transport");
                                transportHeader.getClass();
                                // Only a 461 for method 10 whose Transport did not ask for TCP is
                                // reported as UnsupportedTransportException. A 461 for any other
                                // method, or with TCP already requested, becomes a plain
                                // SessionException.
                                if (method != 10 || transportHeader.contains("TCP")) {
                                    rtsp.StreamingClient.reportError(client, new rtsp.SessionException(message));
                                } else {
                                    rtsp.StreamingClient.reportError(client, new rtsp.UnsupportedTransportException(message));
                                }
                            } else if (statusCode == 301 || statusCode == 302) {
                                // A redirect resets the state to 0, unless the state is -1, which
                                // is left as it is.
                                if (client.state != -1) {
                                    client.state = 0;
                                }
                                String location = responseHeaders.value("Location");
                                if (location == null) {
                                    sessionListener.onError("Redirection without new location.", null);
                                } else {
                                    Uri uri = Uri.parse(location);
                                    client.uri = uri;
                                    // Credentials embedded in the new URI replace the current
                                    // ones; if the URI has none, the old credentials stay.
                                    Credentials credentials = rtsp.MessageSyntax.credentialsOf(uri);
                                    if (credentials != null) {
                                        client.credentials = credentials;
                                    }
                                    Uri redirectUri = client.uri;
                                    String sessionId = client.sessionId;
                                    requestSender.getClass();
                                    // Method 2 is sent again to the new URI with Accept
                                    // application/sdp, reusing the existing session id.
                                    requestSender.sendRequest(requestSender.newRequest(2, sessionId,
                                            collect.FrozenMap.fromEntries(1, new Object[]{"Accept", "application/sdp"}, null), redirectUri));
                                }
                            } else {
                                rtsp.StreamingClient.reportError(client,
                                        new rtsp.SessionException(rtsp.MessageSyntax.methodName(method) + " " + statusCode));
                            }
                            return;
                        }
                        // A successful response to method 1, 3, 7, 8, 9, 11 or 12 needs no
                        // follow-up. An unlisted method code throws IllegalStateException, which
                        // the catch below does not cover.
                        switch (method) {
                            case 1:
                            case 3:
                            case 7:
                            case 8:
                            case 9:
                            case 11:
                            case 12:
                                return;
                            case 2:
                                // The body is parsed as SDP and handed to the dispatcher together
                                // with the headers. An IllegalArgumentException or ParseFailure
                                // raised here reaches the catch below.
                                dispatcher.handleDescribe(new handlers.Dispatcher(3, responseHeaders, SdpParser.parse(body)));
                                return;
                            case 4: {
                                FrozenList publicMethods = FrozenList.copyOf(rtsp.MessageSyntax.parseMethods(responseHeaders.value("Public")));
                                // Once a keep-alive task exists, an OK for method 4 triggers
                                // nothing further.
                                if (client.keepAlive != null) {
                                    return;
                                }
                                // An empty Public list is taken as no restriction. Only a
                                // non-empty list that lacks method 2 stops with an error: for
                                // example, a list of 4 and 6 reports the error, while an empty
                                // list goes on to send method 2.
                                if (!publicMethods.isEmpty() && !publicMethods.contains(2)) {
                                    sessionListener.onError("DESCRIBE not supported.", null);
                                    return;
                                }
                                Uri uri = client.uri;
                                String sessionId = client.sessionId;
                                requestSender.getClass();
                                requestSender.sendRequest(requestSender.newRequest(2, sessionId,
                                        collect.FrozenMap.fromEntries(1, new Object[]{"Accept", "application/sdp"}, null), uri));
                                return;
                            }
                            case 5:
                                dispatcher.handlePause();
                                return;
                            case 6: {
                                String range = responseHeaders.value("Range");
                                // A missing Range header uses SessionTiming.DEFAULT instead of
                                // failing.
                                rtsp.SessionTiming timing = range == null ? rtsp.SessionTiming.DEFAULT : rtsp.SessionTiming.parse(range);
                                ArrayFrozenList trackTimings;
                                try {
                                    String rtpInfo = responseHeaders.value("RTP-Info");
                                    if (rtpInfo == null) {
                                        trackTimings = ArrayFrozenList.EMPTY;
                                    } else {
                                        trackTimings = RtpInfoParser.parse(client.uri, rtpInfo);
                                    }
                                } catch (media.ParseFailure unused) {
                                    trackTimings = ArrayFrozenList.EMPTY;
                                }
                                FrozenList trackList = FrozenList.copyOf(trackTimings);

                                int state = client.state;
                                // This response is accepted only in state 1 or 2, after which the
                                // client moves to state 2.
                                verify.Require.state(state == 1 || state == 2);
                                client.state = 2;
                                if (client.keepAlive == null) {
                                    // The keep-alive interval is half the session timeout, so a
                                    // 60000 ms timeout gives 30000 ms. The task is created only
                                    // when none exists yet.
                                    long interval = client.timeoutMs / 2L;
                                    rtsp.KeepAliveTask keepAliveTask = new rtsp.KeepAliveTask(client, interval);
                                    client.keepAlive = keepAliveTask;
                                    // The scheduled flag keeps the same keep-alive task from being
                                    // posted twice.
                                    if (!keepAliveTask.scheduled) {
                                        keepAliveTask.scheduled = true;
                                        keepAliveTask.handler.postDelayed(keepAliveTask, interval);
                                    }
                                }
                                // pendingSeekUs is reset to Long.MIN_VALUE + 1 before playback
                                // start is reported.
                                client.pendingSeekUs = -9223372036854775807L;
                                // The start time from the Range header is converted from
                                // milliseconds to microseconds for the listener.
                                client.playbackListener.onPlaybackStarted(util.Platform.msToUs(timing.startMs), trackList);
                                return;
                            }
                            case 10: {
                                String session = responseHeaders.value("Session");
                                String transportValue = responseHeaders.value("Transport");
                                // Both Session and Transport headers are mandatory. A response
                                // missing either one becomes a ParseFailure, which the catch
                                // reports as a session error.
                                if (session == null || transportValue == null) {
                                    throw media.ParseFailure.malformed("Missing mandatory session or transport header", null);
                                }
                                rtsp.SessionHeader sessionHeader = rtsp.MessageSyntax.parseSession(session);
                                verify.Require.state(client.state != -1);
                                // State moves to 1, and the session id and timeout are stored
                                // before setupNextTrack runs. The timeout later sets the
                                // keep-alive interval in the method 6 branch.
                                client.state = 1;
                                client.sessionId = sessionHeader.id;
                                client.timeoutMs = sessionHeader.timeoutMs;
                                client.setupNextTrack();
                                return;
                            }
                            default:
                                throw new IllegalStateException();
                        }
                    } catch (IllegalArgumentException | media.ParseFailure e) {
                        // IllegalArgumentException and ParseFailure from inside the try are
                        // wrapped as SessionException and reported through the client instead of
                        // propagating.
                        rtsp.StreamingClient.reportError(client, new rtsp.SessionException(e));
                    }
                } else {
                    // a request from the server; answered with 405
                    Matcher matcher = rtsp.MessageSyntax.REQUEST_LINE.matcher((CharSequence) lines.get(0));
                    verify.Require.argument(matcher.matches());
                    String methodText = matcher.group(1);
                    methodText.getClass();
                    // The method and URI are parsed only to check the request line; their values
                    // are discarded, because every server request gets the same 405 reply.
                    rtsp.MessageSyntax.parseMethod(methodText);
                    String uriText = matcher.group(2);
                    uriText.getClass();
                    Uri.parse(uriText);
                    int blankLine = lines.indexOf("");
                    verify.Require.argument(blankLine > 0);
                    List headerLines = lines.subList(1, blankLine);
                    protocol.HeaderListBuilder headerBuilder = new protocol.HeaderListBuilder(1);
                    headerBuilder.addLines(headerLines);
                    rtsp.HeaderSet requestHeaders = new rtsp.HeaderSet(headerBuilder);
                    String lineBreak = rtsp.MessageSyntax.LINE_BREAK;
                    new text.LineJoiner(1, lineBreak).join(lines.subList(blankLine + 1, lines.size()));
                    String cseqText = requestHeaders.value("CSeq");
                    cseqText.getClass();
                    int cseq = Integer.parseInt(cseqText);
                    rtsp.StreamingClient owningClient = (rtsp.StreamingClient) requestSender.secondary;
                    // The reply echoes the request's CSeq and carries the client's user agent and
                    // session id.
                    protocol.HeaderListBuilder replyHeaderBuilder = new protocol.HeaderListBuilder(cseq, owningClient.userAgent, owningClient.sessionId);
                    rtsp.Carrier response = new rtsp.Carrier(405, new rtsp.HeaderSet(replyHeaderBuilder), "");
                    rtsp.HeaderSet replyHeaders = (rtsp.HeaderSet) response.primary;
                    int status = response.value;
                    // A reply without a CSeq header is rejected before any line is built.
                    verify.Require.argument(replyHeaders.value("CSeq") != null);
                    FrozenListBuilder responseLines = new FrozenListBuilder(4);
                    ArrayFrozenList messageLines;
                    build:
                    {
                        String reason;
                        // The status picks the reason phrase. A status outside this table calls
                        // Failures.fail and leaves messageLines null.
                        switch (status) {
                            case 200:
                                reason = "OK";
                                break;
                            case 461:
                                reason = "Unsupported Transport";
                                break;
                            case 500:
                                reason = "Internal Server Error";
                                break;
                            case 505:
                                reason = "RTSP Version Not Supported";
                                break;
                            case 301:
                                reason = "Move Permanently";
                                break;
                            case 302:
                                reason = "Move Temporarily";
                                break;
                            case 400:
                                reason = "Bad Request";
                                break;
                            case 401:
                                reason = "Unauthorized";
                                break;
                            case 404:
                                reason = "Not Found";
                                break;
                            case 405:
                                reason = "Method Not Allowed";
                                break;
                            case 454:
                                reason = "Session Not Found";
                                break;
                            case 455:
                                reason = "Method Not Valid In This State";
                                break;
                            case 456:
                                reason = "Header Field Not Valid";
                                break;
                            case 457:
                                reason = "Invalid Range";
                                break;
                            default:
                                errors.Failures.fail();
                                messageLines = null;
                                break build;
                        }
                        // The message is built as the status line, one name-value line per header
                        // value, an empty line, and then the body, which is empty here.
                        responseLines.add("RTSP/1.0 " + status + " " + reason);
                        collect.FrozenMultimap entries = replyHeaders.entries;
                        Iterator iterator = entries.map.keySet().unmodifiableIterator();
                        while (iterator.hasNext()) {
                            String name = (String) iterator.next();
                            FrozenList values = entries.get(name);
                            // A header with several values produces one line per value, following
                            // the key order of the header map.
                            for (int i = 0; i < values.size(); i++) {
                                responseLines.add(String.format(Locale.US, "%s: %s", name, values.get(i)));
                            }
                        }
                        responseLines.add("");
                        responseLines.add((String) response.secondary);
                        messageLines = responseLines.build();
                    }
                    owningClient.writer.send(messageLines);
                    int lastCseq = requestSender.value;
                    cseq++;
                    // The local sequence counter moves past the server's CSeq only when it is
                    // behind. With a server CSeq of 7 and a counter of 5 it becomes 8; a counter
                    // of 10 stays at 10.
                    requestSender.value = Math.max(lastCseq, cseq);
                }
                break;
            }
            case 3: {
                rtsp.Carrier carrier = (rtsp.Carrier) owner;
                HeaderBlock headerBlock = (HeaderBlock) argument;
                remote.ServerStream stream = (remote.ServerStream) carrier.secondary;
                // Headers are collected and logged only when debug logging is on; otherwise this
                // branch does nothing.
                if (common.Env.debugEnabled()) {
                    HashMap map = new HashMap<>();
                    Set setNames;
                    // An empty block yields the shared empty set. Otherwise each name is decoded
                    // from its raw bytes with a high byte of 0.
                    if (headerBlock.count == 0) {
                        setNames = Collections.EMPTY_SET;
                    } else {
                        HashSet names = new HashSet<>(headerBlock.count);
                        for (int i = 0; i < headerBlock.count; i++) {
                            names.add(new String(headerBlock.nameAt(i), 0));
                        }
                        setNames = Collections.unmodifiableSet(names);
                    }

                    for (String name : (Set<String>) setNames) {
                        // only allowed headers are logged
                        if (remote.HeaderFilter.ALLOWED.contains(name.toLowerCase(Locale.ENGLISH))) {
                            transport.HeaderCodec codec = HeaderBlock.ASCII_CODEC;
                            // Names are matched in lower case, but the name in its original case
                            // is used as the map key and for the lookup.
                            map.put(name, (String) headerBlock.get(new HeaderKey(name, codec)));
                        }
                    }
                    // Nothing is logged when no header passes the filter.
                    if (!map.isEmpty()) {
                        common.Env.log(1, stream.getClass().getSimpleName(),
                                "(%x) Stream received headers: %s",
                                System.identityHashCode(stream), map);
                    }
                }
                break;
            }
            case 4: {
                rtsp.Carrier carrier = (rtsp.Carrier) owner;
                CallStatus status = (CallStatus) argument;
                remote.ServerStream stream = (remote.ServerStream) carrier.secondary;
                // A clean close is logged at level 1 and any other status at level 2. The stream's
                // identity hash tells streams apart in the log.
                if (status.isOk()) {
                    common.Env.log(1, stream.getClass().getSimpleName(), "(%x) Stream closed.",
                            System.identityHashCode(stream));
                } else {
                    common.Env.log(2, stream.getClass().getSimpleName(),
                            "(%x) Stream closed with status: %s.", System.identityHashCode(stream),
                            status);
                }
                // The stream is expected to be started already. It is then closed in the Error
                // state with the received status, even when that status is OK.
                checks.Checks.expect("Can't handle server close on non-started stream!", stream.isStarted());
                stream.close(remote.StreamState.Error, status);
                break;
            }
            case 5: {
                remote.NetworkMonitor monitor = (remote.NetworkMonitor) owner;
                remote.NetworkWatcher watcher = (remote.NetworkWatcher) argument;
                monitor.connectivityManager.unregisterNetworkCallback(watcher);
                break;
            }
            case 6: {
                remote.NetworkMonitor monitor = (remote.NetworkMonitor) owner;
                remote.ConnectivityReceiver receiver = (remote.ConnectivityReceiver) argument;
                monitor.context.unregisterReceiver(receiver);
                break;
            }
            case 7: {
                remote.RemoteCoordinator coordinator = (remote.RemoteCoordinator) owner;
                remote.Reachability reachability = (remote.Reachability) argument;
                remote.OnlineStatus onlineStatus = coordinator.onlineState;
                // Streams restart only while the network is enabled and the report is new.
                // REACHABLE while the online state already equals 2 is ignored, and so is
                // UNREACHABLE while it equals 3.
                if ((!reachability.equals(remote.Reachability.REACHABLE) || !enums.EnumValues.same(onlineStatus.state, 2))
                        && ((!reachability.equals(remote.Reachability.UNREACHABLE) || !enums.EnumValues.same(onlineStatus.state, 3)) && coordinator.networkEnabled)) {
                    common.Env.log(1, "RemoteStore",
                            "Restarting streams for network reachability change.");
                    // networkEnabled is cleared, the network is disabled and the online state set
                    // to 1. The backoff of both channels is then reset before enableNetwork is
                    // called.
                    coordinator.networkEnabled = false;
                    coordinator.disableNetwork();
                    onlineStatus.update(1);

                    coordinator.writeChannel.resetBackoff();
                    coordinator.watchChannel.resetBackoff();
                    coordinator.enableNetwork();
                }
                break;
            }
            case 8: {
                ViewGroup viewGroup = (ViewGroup) owner;
                viewGroup.getClass();
                viewGroup.endViewTransition(null);
                throw null;
            }
            case 9: {
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) owner;
                Callable callable = (Callable) argument;
                try {
                    // The value returned by call becomes the task result. If call throws, the
                    // exception fails the task instead and is also passed to the error handler.
                    taskCompletionSource.setResult(callable.call());
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    crash.ErrorHandler.report(e);
                }
                break;
            }
            case 10: {
                Runnable runnable = (Runnable) owner;
                worker.Permit permit = (worker.Permit) argument;
                try {
                    // The permit's semaphore is released in finally, so the permit is returned
                    // even when the runnable throws.
                    runnable.run();
                } finally {
                    ((worker.SemaphorePermit) permit).semaphore.release();
                }
                break;
            }
            case 11: {
                worker.TimedRunner timedRunner = (worker.TimedRunner) owner;
                Runnable runnable = (Runnable) argument;
                timedRunner.getClass();
                // The time is recorded before the runnable starts, so it holds the start time even
                // if the runnable throws.
                timedRunner.lastRunMs = new Date().getTime();
                runnable.run();
                break;
            }
            case 12: {
                worker.Gate gate = (worker.Gate) owner;
                try {
                    ((Runnable) this.argument).run();
                } finally {
                    // As in type 10, the release sits in finally and happens even when the
                    // runnable throws.
                    gate.semaphore.release();
                }
                break;
            }
            case 13: {
                registry.ListenerList listenerList = (registry.ListenerList) owner;
                Object listener = argument;
                guard.Guard.checkNotNull(listener);
                // All three removals happen under the owner's lock, so other code that holds that
                // lock sees the listener either fully registered or fully gone.
                synchronized (listenerList.owner.lock) {
                    listenerList.executors.remove(listener);
                    listenerList.listeners.remove(listener);
                    registry.ActivityCleanup.INSTANCE.remove(listener);
                }
                break;
            }
            case 14:
                ((util.Sink) owner).accept(argument);
                break;
            case 15:
                ((Feed) owner).consume((support.Payload) argument);
                break;
            case 16:
                retrieveAppCheckToken();
                break;
            case 17: {
                Context context = (Context) owner;
                util.AudioSetup audioSetup = (util.AudioSetup) argument;
                // The audio manager is stored in the shared Env field before audioSetup.complete
                // runs.
                common.Env.audioManager = (AudioManager) context.getSystemService("audio");
                audioSetup.complete();
                break;
            }
            case 18: {
                components.DeferredProvider deferred = (components.DeferredProvider) owner;
                inject.ComponentProvider provider = (inject.ComponentProvider) argument;
                // provide succeeds once. The delegate is replaced only while it is still EMPTY; a
                // second call reports an illegal state.
                if (deferred.delegate == components.DeferredProvider.EMPTY) {
                    inject.ProviderHandler handler;
                    synchronized (deferred) {
                        // The handler is taken and cleared under the lock but called after the
                        // lock is released, so its code does not run while holding the provider's
                        // monitor.
                        handler = deferred.handler;
                        deferred.handler = null;
                        deferred.delegate = provider;
                    }
                    handler.handle(provider);
                } else {
                    errors.Failures.illegalState("provide() can be called only once.");
                }
                break;
            }
            case 19:
                deliverTokenListener();
                break;
            case 20:
                applyStateUpdate();
                break;
            case 21: {
                util.NetworkTypeWatcher networkTypeWatcher = (util.NetworkTypeWatcher) owner;
                Context context = (Context) argument;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // Registers the watcher, through a TypedReceiver, for connectivity change
                // broadcasts on the given context.
                context.registerReceiver(new receivers.TypedReceiver(networkTypeWatcher, 2), intentFilter);
                break;
            }
            case 22:
                detectNetworkType();
                break;
            case 23:
                startWakeLockRelease();
                break;
            case 24:
                releaseWakeLock();
                break;
            case 25:
                dispatchEvent();
                break;
            case 26:
                unregisterListener();
                break;
            case 27:
                updateSessionState();
                break;
            case 28:
                notifyTrackChange();
                break;
            default: {
                ListenerBridge bridge = (ListenerBridge) owner;
                engine.DecoderStats decoderStats = (engine.DecoderStats) argument;
                synchronized (decoderStats) {
                }
                engine.PlayerHooks hooks = bridge.target;
                engine.PlayerCore core = hooks.player;
                analytics.AnalyticsHub hub = core.analytics;
                // The event is stamped with the time of the queue's reading period and sent as
                // event 1020 carrying the decoder statistics. The stored video format is then
                // cleared.
                analytics.EventStamp stamp = hub.eventTimeFor(hub.queue.readingPeriod);
                hub.send(stamp, 1020, new callbacks.BoundCall(stamp, decoderStats, 28));
                core.videoFormat = null;
                break;
            }
        }
    }

    /** Restores the App Check token kept in shared preferences. */
    private final void retrieveAppCheckToken() {
        appcheck.AppCheckController controller = (appcheck.AppCheckController) this.argument;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.owner;
        appcheck.TokenStorage storage = controller.storage;
        String tag = appcheck.TokenStorage.LOGGER.tag;
        components.LazyValue preferences = storage.preferences;
        // The type name and the token are read from two separate keys, and a token is rebuilt only
        // when both are present.
        String typeName = ((SharedPreferences) preferences.get()).getString(
                "com.google.firebase.appcheck.TOKEN_TYPE", null);
        String token = ((SharedPreferences) preferences.get()).getString(
                "com.google.firebase.appcheck.APP_CHECK_TOKEN", null);
        appcheck.StoredToken storedToken = null;
        if (typeName != null && token != null) {
            try {
                // 1 = DEFAULT_APP_CHECK_TOKEN, 2 = UNKNOWN_APP_CHECK_TOKEN
                int tokenType;
                if (typeName == null) {
                    errors.Failures.nullPointer("Name is null");
                    tokenType = 0;
                } else if (typeName.equals("DEFAULT_APP_CHECK_TOKEN")) {
                    tokenType = 1;
                } else if (typeName.equals("UNKNOWN_APP_CHECK_TOKEN")) {
                    tokenType = 2;
                } else {
                    errors.Failures.illegalArgument(
                            "No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType."
                                    .concat(typeName));
                    tokenType = 0;
                }
                // EnumValues turns the type code into an ordinal. Ordinal 0 builds a default token
                // and 1 an unknown one; any other ordinal only logs and leaves storedToken null.
                int ordinal = enums.EnumValues.ordinal(tokenType);
                if (ordinal == 0) {
                    storedToken = appcheck.StoredToken.fromDefault(token);
                } else if (ordinal == 1) {
                    storedToken = appcheck.StoredToken.fromUnknown(token);
                } else {
                    Log.e(tag, "Reached unreachable section in #retrieveAppCheckToken()",
                            null);
                }
            } catch (IllegalArgumentException e) {
                // When decoding fails with IllegalArgumentException, both stored keys are removed,
                // so the same entry is not read again on the next restore.
                Log.e(tag,
                        "Failed to parse TokenType of stored token  with type [" + typeName +
                        "] with exception: " + e.getMessage(), null);
                ((SharedPreferences) preferences.get()).edit().remove("com.google.firebase.appcheck.APP_CHECK_TOKEN").remove(
                        "com.google.firebase.appcheck.TOKEN_TYPE").apply();
            }
        }
        // cachedToken is replaced only when a token was rebuilt; otherwise the existing value
        // stays.
        if (storedToken != null) {
            controller.cachedToken = storedToken;
        }
        // The task completes with a null result after a missing or discarded token as well as
        // after a restored one.
        taskCompletionSource.setResult(null);
    }

    /** Adds the provider to the pending set, or its value once the set has been resolved. */
    private final void deliverTokenListener() {
        components.LazySet lazySet = (components.LazySet) this.owner;
        inject.ComponentProvider provider = (inject.ComponentProvider) this.argument;
        synchronized (lazySet) {
            // A null values set means the set is not resolved yet, so the provider waits in
            // pending. After resolution the provider is resolved immediately with get and its
            // value is added.
            if (lazySet.values == null) {
                lazySet.pending.add(provider);
            } else {
                lazySet.values.add(provider.get());
            }
        }
    }

    /** Applies the mutation to the held state and posts the new state to the handler's looper. */
    private final void applyStateUpdate() {
        util.StateHolder holder = (util.StateHolder) this.owner;
        // The mutation is applied and stored in the holder first, so the held state changes even
        // when the post below is skipped.
        Object newState = holder.state = ((engine.StateMutation) argument).apply(holder.state);
        util.StateUpdate update = new util.StateUpdate(holder, newState, 1);
        LooperHandler looperHandler = holder.handler;
        // If the handler's looper thread has died, the update is dropped instead of being posted.
        if (!looperHandler.handler.getLooper().getThread().isAlive()) {
            return;
        }
        looperHandler.post(update);
    }

    private final void releaseWakeLock() {
        shared.ValueHolder holder = (shared.ValueHolder) this.owner;
        AtomicBoolean atomicBoolean = (AtomicBoolean) argument;
        synchronized (holder) {
            // The flag is checked under the holder's lock, so the release happens only if the flag
            // is still set when this thread gets the lock. A null wake lock is skipped.
            if (atomicBoolean.get()) {
                PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) holder.value;
                if (wakeLock != null) {
                    wakeLock.release();
                }
            }
        }
    }

    private final void startWakeLockRelease() {
        WakeLockControl wakeLockControl = (WakeLockControl) this.owner;
        AtomicBoolean atomicBoolean = (AtomicBoolean) argument;
        shared.ValueHolder holder = wakeLockControl.holder;
        holder.getClass();
        if (atomicBoolean.get()) {
            // The release runs on a new thread as a type 24 task with the same holder and flag. No
            // thread starts if the flag is already false, and releaseWakeLock checks the flag
            // again before releasing.
            new Thread(new DispatchTask(24, holder, atomicBoolean),
                    "ExoPlayer:WakeLockManager").start();
        }
    }

    private final void unregisterListener() {
        ListenerBridge bridge = (ListenerBridge) owner;
        engine.PlayerCallback callback = (engine.PlayerCallback) argument;
        engine.PlayerHooks hooks = bridge.target;
        // Removes the callback from the event hub of the player behind the bridge.
        support.Registry.unregister(hooks.player.eventHub, callback);
    }

    private final void notifyTrackChange() {
        ListenerBridge bridge = (ListenerBridge) owner;
        media.TrackFormat format = (media.TrackFormat) argument;
        engine.PlayerHooks hooks = bridge.target;
        engine.PlayerCore core = hooks.player;
        // The new format is stored on the player before analytics event 1017 is sent at the
        // reading event time.
        core.videoFormat = format;
        analytics.AnalyticsHub hub = core.analytics;
        hub.send(hub.readingEventTime(), 1017, new analytics.AnalyticsEvent(3));
    }

    private final void dispatchEvent() {
        // holder.value is cast to a FrameOutput, and the new frame size goes straight to its sink.
        shared.ValueHolder holder = (shared.ValueHolder) this.owner;
        FrameSize frameSize = (FrameSize) argument;
        ((output.FrameOutput) holder.value).sink.onSizeChanged(frameSize);
    }

    private final void updateSessionState() {
        ListenerBridge bridge = (ListenerBridge) owner;
        FrameSize frameSize = (FrameSize) argument;
        engine.PlayerHooks hooks = bridge.target;
        engine.PlayerCore core = hooks.player;
        // The size is stored on the player before listeners receive event 25 with it.
        core.videoSize = frameSize;
        core.listeners.send(25, new engine.VideoSizeEvent(frameSize));
    }

    /** Maps the active connection to a network type code and reports it to the watcher. */
    private final void detectNetworkType() {
        receivers.TypedReceiver receiver = (receivers.TypedReceiver) this.owner;
        Context context = (Context) argument;
        util.NetworkTypeWatcher networkTypeWatcher = (util.NetworkTypeWatcher) receiver.target;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                "connectivity");
        // networkType stays 0 when there is no connectivity service or reading the active network
        // throws SecurityException. It becomes 1 when there is no network or the network is not
        // connected.
        int networkType = 0;
        check:
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo;
            try {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (SecurityException unused) {
                break check;
            }
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                networkType = 1;
            } else {
                int type = activeNetworkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    networkType = 2;
                } else if (type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_MOBILE_DUN
                        || type == ConnectivityManager.TYPE_MOBILE_HIPRI) {
                    // mobile connections are told apart by subtype
                    switch (activeNetworkInfo.getSubtype()) {
                        // GPRS and EDGE give 3; the UMTS through TD-SCDMA group gives 4; LTE gives
                        // 5; IWLAN gives 2, the same as Wi-Fi; any other subtype gives 6.
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            networkType = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            networkType = 4;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkType = 5;
                            break;
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                            networkType = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_NR:
                            // NR gives 9 only on Android Q and later. Earlier versions leave
                            // networkType at its initial 0.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                networkType = 9;
                            }
                            break;
                        default:
                            networkType = 6;
                            break;
                    }
                } else if (type == ConnectivityManager.TYPE_WIMAX) {
                    // WiMAX shares 5 with LTE, Ethernet gives 7, and any other connection type
                    // gives 8.
                    networkType = 5;
                } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                    networkType = 7;
                } else {
                    networkType = 8;
                }
            }
        }
        // On Android S and later, a result of 5 is not reported directly: a display-info callback
        // is registered on the watcher's executor and then unregistered. If either call throws a
        // RuntimeException, plain 5 is reported instead. Every other result, and any result on
        // older versions, goes straight to update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && networkType == 5) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                        "phone");
                telephonyManager.getClass();
                util.DisplayInfoListener displayInfoListener = new util.DisplayInfoListener(networkTypeWatcher);
                telephonyManager.registerTelephonyCallback(
                        networkTypeWatcher.executor,
                        displayInfoListener);
                telephonyManager.unregisterTelephonyCallback(displayInfoListener);
            } catch (RuntimeException unused) {
                networkTypeWatcher.update(5);
            }
        } else {
            networkTypeWatcher.update(networkType);
        }
    }
}
