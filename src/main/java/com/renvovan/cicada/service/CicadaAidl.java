/*
 * Binder interface written by hand in the shape AIDL generates, with a single call,
 * getServiceName. Stub is the service side: it attaches itself under a fixed descriptor and
 * answers transaction code 1 with the subclass's getServiceName result.
 */
package com.renvovan.cicada.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CicadaAidl extends IInterface {

    String getServiceName() throws RemoteException;

    abstract class Stub extends Binder implements CicadaAidl {

        public Stub() {
            attachInterface(Stub.this, "com.renvovan.cicada.service.CicadaAidlInterface");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            // INTERFACE_TRANSACTION returns the descriptor. Code 1 checks the caller's descriptor,
            // then writes a no-exception header before the string, so a client reads readException
            // and then readString. Any other code falls to Binder's default.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.renvovan.cicada.service.CicadaAidlInterface");
                    return true;
                case 1:
                    //校验接口描述符
                    data.enforceInterface("com.renvovan.cicada.service.CicadaAidlInterface");
                    //调用自己服务中的服务
                    String name=getServiceName();
                    reply.writeNoException();
                    reply.writeString(name);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
