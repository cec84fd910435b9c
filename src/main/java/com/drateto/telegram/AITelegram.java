package com.drateto.telegram;

import com.drateto.network.Command;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

import java.io.IOException;

/**
 * Strategy ("ai") telegrams, sent through the RD2 socket named "ai". Each request type is
 * answered by the type one above it; bodies are msgpack arrays:
 * <pre>
 * 1121 selected customize match [[matchId...], pageIndex, numsPerPage] → 1122 (RD2Parser.parseSelectedCustomizeMatch)
 * 1128 trend group data         [codes]  → 1129 (RD2Parser.parseTrendGroupData)
 * 1131 trend group push         [codes]  → 1132 [0 when registered]; then pushes of type 1130
 * 1133 trend group push removal [codes]  → 1134 [0 when removed]
 * </pre>
 * codes is a comma-joined list of item codes; a trailing comma is allowed.
 */
public final class AITelegram {

    public static final int SELECTED_CUSTOMIZE_MATCH = 1121;
    public static final int TREND_GROUP_DATA = 1128;
    public static final int TREND_GROUP_PUSH = 1131;
    public static final int TREND_GROUP_PUSH_REMOVE = 1133;

    private AITelegram() {
    }

    /**
     * Writes the request to the "ai" socket. Returns the package number, or a negative value when
     * the socket is not connected.
     */
    public static int publish(Command.RawRequest request, ICallback callback) {
        if (request == null || request.body == null) {
            return -1;
        }
        Command command = new Command();
        command.serverName = "ai";
        command.serverType = 2;
        command.rawRequest = request;
        command.callback = callback;
        return NetworkManager.getInstance().write(command);
    }

    public static Command.RawRequest getSelectedCustomizeMatch(int[] matchIds, int pageIndex, int numsPerPage) {
        try {
            MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
            packer.packArrayHeader(3);
            packer.packArrayHeader(matchIds.length);
            for (int id : matchIds) {
                packer.packInt(id);
            }
            packer.packInt(pageIndex);
            packer.packInt(numsPerPage);
            return request(SELECTED_CUSTOMIZE_MATCH, packer);
        } catch (IOException e) {
            return null;
        }
    }

    public static Command.RawRequest getTrendGroupData(String codes) {
        return codesRequest(TREND_GROUP_DATA, codes);
    }

    public static Command.RawRequest getTrendGroupPush(String codes) {
        return codesRequest(TREND_GROUP_PUSH, codes);
    }

    public static Command.RawRequest deregesterTrendGroupPush(String codes) {
        return codesRequest(TREND_GROUP_PUSH_REMOVE, codes);
    }

    private static Command.RawRequest codesRequest(int id, String codes) {
        try {
            MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
            packer.packArrayHeader(1);
            packer.packString(codes);
            return request(id, packer);
        } catch (IOException e) {
            return null;
        }
    }

    private static Command.RawRequest request(int id, MessageBufferPacker packer) {
        Command.RawRequest request = new Command.RawRequest(id);
        request.body = packer.toByteArray();
        return request;
    }
}
