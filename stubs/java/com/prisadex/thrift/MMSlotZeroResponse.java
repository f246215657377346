// Stand-in for the ad SDK's Thrift response (its wire format is not known): a struct whose
// field 1 is the list of ad downloads, each a struct whose field 1 is the ad's id.
package com.prisadex.thrift;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class MMSlotZeroResponse implements TBase<MMSlotZeroResponse, MMSlotZeroResponse.Field> {

    public enum Field implements TFieldIdEnum {
        AD_DOWNLOADS;

        public short getThriftFieldId() {
            return 1;
        }

        public String getFieldName() {
            return "adDownloads";
        }
    }

    private List<MMAdDownload> adDownloads = new ArrayList<MMAdDownload>();

    public int getAdDownloadsSize() {
        return adDownloads.size();
    }

    public Iterator<MMAdDownload> getAdDownloadsIterator() {
        return adDownloads.iterator();
    }

    public void read(TProtocol in) throws TException {
        in.readStructBegin();
        for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
            if (field.id == 1 && field.type == TType.LIST) {
                TList list = in.readListBegin();
                for (int i = 0; i < list.size; i++) {
                    adDownloads.add(readDownload(in));
                }
                in.readListEnd();
            } else {
                TProtocolUtil.skip(in, field.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
    }

    private static MMAdDownload readDownload(TProtocol in) throws TException {
        MMAdDownload download = new MMAdDownload();
        in.readStructBegin();
        for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
            if (field.id == 1 && field.type == TType.STRING) {
                download.id = in.readString();
            } else {
                TProtocolUtil.skip(in, field.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
        return download;
    }

    public void write(TProtocol out) throws TException {
        out.writeStructBegin(new TStruct("MMSlotZeroResponse"));
        out.writeFieldBegin(new TField("adDownloads", TType.LIST, (short) 1));
        out.writeListBegin(new TList(TType.STRUCT, adDownloads.size()));
        for (MMAdDownload download : adDownloads) {
            out.writeStructBegin(new TStruct("MMAdDownload"));
            out.writeFieldBegin(new TField("id", TType.STRING, (short) 1));
            out.writeString(download.id);
            out.writeFieldEnd();
            out.writeFieldStop();
            out.writeStructEnd();
        }
        out.writeListEnd();
        out.writeFieldEnd();
        out.writeFieldStop();
        out.writeStructEnd();
    }

    public Field fieldForId(int id) {
        return id == 1 ? Field.AD_DOWNLOADS : null;
    }

    public boolean isSet(Field field) {
        return true;
    }

    public Object getFieldValue(Field field) {
        return adDownloads;
    }

    @SuppressWarnings("unchecked")
    public void setFieldValue(Field field, Object value) {
        adDownloads = (List<MMAdDownload>) value;
    }

    public MMSlotZeroResponse deepCopy() {
        MMSlotZeroResponse copy = new MMSlotZeroResponse();
        copy.adDownloads.addAll(adDownloads);
        return copy;
    }

    public void clear() {
        adDownloads.clear();
    }

    public int compareTo(MMSlotZeroResponse other) {
        return Integer.compare(getAdDownloadsSize(), other.getAdDownloadsSize());
    }
}
