/*
 * Implements SecurityPolicyManagerEJBRemote as a client proxy that sends each policy operation
 * either over IIOP to a remote object or straight to a servant in the same ORB. Every method runs
 * the same loop. When Util.isLocal is false, it writes the arguments into a request, invokes it,
 * and reads back either the result or the one application exception it recognizes. Otherwise it
 * takes the servant from _servant_preinvoke, calls it with copied arguments, copies the result
 * back, and releases the servant in _servant_postinvoke. A remarshal request or a null servant
 * restarts the loop, and any throwable that escapes is rethrown unchanged through
 * rethrowUnchecked.
 */
package com.ibm.ts.qsm;

import com.ibm.rfidic.qg.qsm.IPolicy;
import com.ibm.ts.query.security.SecurityPolicyException;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.UnexpectedException;
import java.util.List;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * The Stub superclass supplies the ORB delegate behind _request, _invoke, _releaseReply,
 * _servant_preinvoke and _orb. Apart from the static id array, this class keeps no state of its
 * own.
 */
public class _SecurityPolicyManagerEJBRemote_Stub extends Stub implements SecurityPolicyManagerEJBRemote, Remote
{

    /**
     * Returns the shared static array itself, not a copy, so a change made by any caller would be
     * seen by every instance of this stub.
     */
    public String[] _ids()
    {
        return __ids;
    }

    /**
     * Fetches one policy by id. The int travels as a 32-bit CORBA long, and the result comes back
     * through whichever branch the loop takes.
     */
    public IPolicy getPolicy(int nPolicyId)
        throws SecurityPolicyException
    {
        try
        {
            // The loop ends only by return or throw. Each continue goes back to choosing between
            // remote and local dispatch.
            while(true)
            {
                // isLocal is checked again on every pass, so a retry picks its branch afresh
                // rather than reusing the previous decision.
                if(!Util.isLocal(this))
                {
                    // Starts as null so the finally block can release it even when no reply stream
                    // was ever obtained.
                    InputStream inputstream = null;
                    try
                    {
                        try
                        {
                            // The true flag asks the ORB to expect a reply, so the call is a
                            // normal two-way request.
                            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("getPolicy", true);
                            // Arguments must be written in the order the receiving side reads
                            // them. Here the id is the only argument.
                            outputstream.write_long(nPolicyId);
                            // _invoke returns only on a normal reply. A user exception arrives as
                            // ApplicationException and a forwarding request as RemarshalException.
                            inputstream = (InputStream)_invoke(outputstream);
                            // read_abstract_interface accepts either an object reference or a
                            // by-value object, so the returned IPolicy may be a remote reference
                            // or a local deserialized instance.
                            return (IPolicy)inputstream.read_abstract_interface();
                        }
                        catch(ApplicationException applicationexception)
                        {
                            // The exception reply replaces the null stream so that the finally
                            // block releases this buffer as well.
                            inputstream = (InputStream)applicationexception.getInputStream();
                            // The repository id comes before the exception body, so it must be
                            // read first to decide how the rest of the stream is unmarshalled.
                            String exceptionId = inputstream.read_string();
                            // Only this one id is turned into SecurityPolicyException. An id for
                            // any other exception falls through to UnexpectedException, with the
                            // id as its message.
                            if(exceptionId.equals("IDL:com/ibm/ts/query/security/SecurityPolicyEx:1.0"))
                                throw (SecurityPolicyException)inputstream.read_value();
                            throw new UnexpectedException(exceptionId);
                        }
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // request has to be sent again
                        continue;
                    }
                    catch(SystemException systemexception)
                    {
                        // mapSystemException returns the converted exception instead of throwing
                        // it, which is why it is thrown here. A CORBA system failure therefore
                        // reaches the caller as the RMI-style exception that mapping chooses.
                        throw Util.mapSystemException(systemexception);
                    }
                    finally
                    {
                        // Runs on return, throw and continue alike, so each attempt's reply buffer
                        // goes back to the ORB before the next attempt or exit.
                        _releaseReply(inputstream);
                    }
                }
                // Reached only for a local target. The interface class tells the ORB which type
                // the servant must have before it is handed out.
                ServantObject servantobject = _servant_preinvoke("getPolicy", com.ibm.ts.qsm.SecurityPolicyManagerEJBRemote.class);
                // Null means no usable local servant was given. The loop restarts and checks
                // isLocal again.
                if(servantobject == null)
                    continue;
                try
                {
                    // A plain Java call on the servant with no marshalling. The int needs no copy
                    // because primitives are passed by value.
                    IPolicy ipolicy = ((SecurityPolicyManagerEJBRemote)servantobject.servant).getPolicy(nPolicyId);
                    // The result is copied through the ORB so the caller does not share objects
                    // with the servant, matching the by-value result a remote call would give.
                    return (IPolicy)Util.copyObject(ipolicy, _orb());
                }
                catch(Throwable throwable)
                {
                    // The exception is copied in the same way before rethrowing, so the caller
                    // never holds the servant's own exception object.
                    Object copied = Util.copyObject(throwable, _orb());
                    // The declared exception type passes through unchanged, just as it would after
                    // unmarshalling in the remote branch.
                    if(copied instanceof SecurityPolicyException)
                        throw (SecurityPolicyException)copied;
                    // Any other throwable goes through wrapException, which turns it into the
                    // exception a client would see from a remote invocation.
                    throw Util.wrapException((Throwable)copied);
                }
                finally
                {
                    // Pairs with the successful _servant_preinvoke above and runs even when the
                    // servant throws.
                    _servant_postinvoke(servantobject);
                }
            }
        }
        catch(Throwable undeclared)
        {
            // Catches everything the loop throws, including the declared SecurityPolicyException
            // and runtime exceptions, and rethrows the same object. This lets checked exceptions
            // such as UnexpectedException leave a method that declares only
            // SecurityPolicyException.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Returns every policy as a raw List. No arguments go on the wire.
     */
    public List getPolicies()
        throws SecurityPolicyException
    {
        // The same outer catch-and-rethrow wrapper as getPolicy surrounds the retry loop.
        try
        {
            while(true)
            {
                // Decides on every pass whether the call goes out over IIOP or stays in-process.
                if(!Util.isLocal(this))
                {
                    // Stays null through the normal path until _invoke yields a reply.
                    InputStream inputstream = null;
                    try
                    {
                        try
                        {
                            // With no arguments to marshal, the request stream is invoked as soon
                            // as it is created.
                            inputstream = (InputStream)_invoke((org.omg.CORBA_2_3.portable.OutputStream)_request("getPolicies", true));
                            // The list is read as an abstract interface, so its concrete class is
                            // whatever the other side sent.
                            return (List)inputstream.read_abstract_interface();
                        }
                        catch(ApplicationException applicationexception)
                        {
                            // Switches to the exception's reply stream, which then also gets
                            // released.
                            inputstream = (InputStream)applicationexception.getInputStream();
                            // Reads the exception id before touching the body.
                            String exceptionId = inputstream.read_string();
                            // The same single recognized id as every other method in this class.
                            if(exceptionId.equals("IDL:com/ibm/ts/query/security/SecurityPolicyEx:1.0"))
                                throw (SecurityPolicyException)inputstream.read_value();
                            throw new UnexpectedException(exceptionId);
                        }
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // request has to be sent again
                        continue;
                    }
                    catch(SystemException systemexception)
                    {
                        // Converts the CORBA system exception and throws the result.
                        throw Util.mapSystemException(systemexception);
                    }
                    finally
                    {
                        // Frees this attempt's reply, if any, before returning, throwing or
                        // retrying.
                        _releaseReply(inputstream);
                    }
                }
                // The operation name must match the one used in _request above, because both
                // identify the same method.
                ServantObject servantobject = _servant_preinvoke("getPolicies", com.ibm.ts.qsm.SecurityPolicyManagerEJBRemote.class);
                // No local servant, so go round again.
                if(servantobject == null)
                    continue;
                try
                {
                    // No arguments need copying for the servant call.
                    List list = ((SecurityPolicyManagerEJBRemote)servantobject.servant).getPolicies();
                    // The whole list is copied through the ORB, giving the caller a list separate
                    // from the one the servant returned.
                    return (List)Util.copyObject(list, _orb());
                }
                catch(Throwable throwable)
                {
                    // Copies the thrown object before deciding how to rethrow it.
                    Object copied = Util.copyObject(throwable, _orb());
                    if(copied instanceof SecurityPolicyException)
                        throw (SecurityPolicyException)copied;
                    // Non-declared failures are converted by wrapException.
                    throw Util.wrapException((Throwable)copied);
                }
                finally
                {
                    // Releases the servant obtained above on every exit path.
                    _servant_postinvoke(servantobject);
                }
            }
        }
        catch(Throwable undeclared)
        {
            // Lets whatever escaped propagate unchanged, whether checked or not.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Creates a policy from a name and a description. Both strings are marshalled as CORBA value
     * types, which also lets a null string travel as a null value.
     */
    public IPolicy createPolicy(String policyName, String policyDescription)
        throws SecurityPolicyException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    InputStream inputstream = null;
                    try
                    {
                        try
                        {
                            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("createPolicy", true);
                            // The name is written before the description. Swapping these two
                            // writes would swap the fields as the server reads them.
                            outputstream.write_value((Serializable)policyName);
                            outputstream.write_value((Serializable)policyDescription);
                            // Sends the request and waits for the reply carrying the new policy.
                            inputstream = (InputStream)_invoke(outputstream);
                            // The created policy is unmarshalled the same way as in getPolicy.
                            return (IPolicy)inputstream.read_abstract_interface();
                        }
                        catch(ApplicationException applicationexception)
                        {
                            // Takes the exception reply stream so the finally block can free it.
                            inputstream = (InputStream)applicationexception.getInputStream();
                            String exceptionId = inputstream.read_string();
                            // Unmarshals SecurityPolicyException only for its own id.
                            if(exceptionId.equals("IDL:com/ibm/ts/query/security/SecurityPolicyEx:1.0"))
                                throw (SecurityPolicyException)inputstream.read_value();
                            throw new UnexpectedException(exceptionId);
                        }
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // request has to be sent again
                        continue;
                    }
                    catch(SystemException systemexception)
                    {
                        // CORBA failures are mapped to RMI exceptions.
                        throw Util.mapSystemException(systemexception);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                // Local dispatch for createPolicy.
                ServantObject servantobject = _servant_preinvoke("createPolicy", com.ibm.ts.qsm.SecurityPolicyManagerEJBRemote.class);
                if(servantobject == null)
                    continue;
                try
                {
                    // The strings go to the servant without copying because Java strings are
                    // immutable, unlike the List and byte[] arguments copied in the later methods.
                    IPolicy ipolicy = ((SecurityPolicyManagerEJBRemote)servantobject.servant).createPolicy(policyName, policyDescription);
                    // The new policy is copied before it reaches the caller.
                    return (IPolicy)Util.copyObject(ipolicy, _orb());
                }
                catch(Throwable throwable)
                {
                    // Copy first, then decide whether the exception is the declared one.
                    Object copied = Util.copyObject(throwable, _orb());
                    if(copied instanceof SecurityPolicyException)
                        throw (SecurityPolicyException)copied;
                    throw Util.wrapException((Throwable)copied);
                }
                finally
                {
                    // Always releases the servant after the call.
                    _servant_postinvoke(servantobject);
                }
            }
        }
        catch(Throwable undeclared)
        {
            // Rethrows the original throwable unchanged.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Has the same wire shape as getPolicy, one int out and one IPolicy back, but under the
     * operation name editPolicy.
     */
    public IPolicy editPolicy(int nPolicyId)
        throws SecurityPolicyException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    InputStream inputstream = null;
                    try
                    {
                        try
                        {
                            // Opens a two-way request for editPolicy.
                            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("editPolicy", true);
                            // The policy id is the only argument, written as a CORBA long.
                            outputstream.write_long(nPolicyId);
                            inputstream = (InputStream)_invoke(outputstream);
                            // The policy to edit is read as an abstract interface.
                            return (IPolicy)inputstream.read_abstract_interface();
                        }
                        catch(ApplicationException applicationexception)
                        {
                            // Keeps the exception stream so it can be released.
                            inputstream = (InputStream)applicationexception.getInputStream();
                            String exceptionId = inputstream.read_string();
                            // Checks the one recognized exception id.
                            if(exceptionId.equals("IDL:com/ibm/ts/query/security/SecurityPolicyEx:1.0"))
                                throw (SecurityPolicyException)inputstream.read_value();
                            throw new UnexpectedException(exceptionId);
                        }
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // request has to be sent again
                        continue;
                    }
                    catch(SystemException systemexception)
                    {
                        // Throws the mapped form of the system exception.
                        throw Util.mapSystemException(systemexception);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                // Asks for the local servant of the remote interface type.
                ServantObject servantobject = _servant_preinvoke("editPolicy", com.ibm.ts.qsm.SecurityPolicyManagerEJBRemote.class);
                // Retries when no local servant was handed out.
                if(servantobject == null)
                    continue;
                try
                {
                    // The int argument needs no copy.
                    IPolicy ipolicy = ((SecurityPolicyManagerEJBRemote)servantobject.servant).editPolicy(nPolicyId);
                    // The policy is copied so the caller gets its own instance.
                    return (IPolicy)Util.copyObject(ipolicy, _orb());
                }
                catch(Throwable throwable)
                {
                    Object copied = Util.copyObject(throwable, _orb());
                    if(copied instanceof SecurityPolicyException)
                        throw (SecurityPolicyException)copied;
                    throw Util.wrapException((Throwable)copied);
                }
                finally
                {
                    // Releases the servant whether the call succeeded or failed.
                    _servant_postinvoke(servantobject);
                }
            }
        }
        catch(Throwable undeclared)
        {
            // Lets the throwable leave as it is.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Deletes a policy by id and returns nothing, so the only information from the server is
     * success or an exception.
     */
    public void deletePolicy(int nPolicyId)
        throws SecurityPolicyException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    InputStream inputstream = null;
                    try
                    {
                        try
                        {
                            // Opens a two-way request even though nothing comes back, so that
                            // server exceptions still reach the caller.
                            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("deletePolicy", true);
                            outputstream.write_long(nPolicyId);
                            // The reply stream is not kept, so on success inputstream stays null
                            // and the finally block releases null.
                            _invoke(outputstream);
                            // Normal completion needs nothing read from the reply.
                            return;
                        }
                        catch(ApplicationException applicationexception)
                        {
                            // Only an exception reply assigns the stream in this method.
                            inputstream = (InputStream)applicationexception.getInputStream();
                            String exceptionId = inputstream.read_string();
                            if(exceptionId.equals("IDL:com/ibm/ts/query/security/SecurityPolicyEx:1.0"))
                                throw (SecurityPolicyException)inputstream.read_value();
                            throw new UnexpectedException(exceptionId);
                        }
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // request has to be sent again
                        continue;
                    }
                    catch(SystemException systemexception)
                    {
                        // Maps and throws CORBA failures.
                        throw Util.mapSystemException(systemexception);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                // Local dispatch for deletePolicy.
                ServantObject servantobject = _servant_preinvoke("deletePolicy", com.ibm.ts.qsm.SecurityPolicyManagerEJBRemote.class);
                if(servantobject == null)
                    continue;
                try
                {
                    ((SecurityPolicyManagerEJBRemote)servantobject.servant).deletePolicy(nPolicyId);
                    // There is no result to copy back after a local delete.
                    return;
                }
                catch(Throwable throwable)
                {
                    // The servant's exception is copied before it is rethrown.
                    Object copied = Util.copyObject(throwable, _orb());
                    if(copied instanceof SecurityPolicyException)
                        throw (SecurityPolicyException)copied;
                    throw Util.wrapException((Throwable)copied);
                }
                finally
                {
                    // Releases the servant on every path.
                    _servant_postinvoke(servantobject);
                }
            }
        }
        catch(Throwable undeclared)
        {
            // Propagates the throwable unchanged.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Exports all policies as bytes. Because exportPolicies is overloaded, its wire name carries a
     * suffix that separates the two forms.
     */
    public byte[] exportPolicies()
        throws SecurityPolicyException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    InputStream inputstream = null;
                    try
                    {
                        try
                        {
                            // The suffix after the double underscore is empty for the no-argument
                            // form. The List form uses exportPolicies__java_util_List, so the
                            // server can tell the two apart.
                            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("exportPolicies__", true);
                            inputstream = (InputStream)_invoke(outputstream);
                            // The array is a value type on the wire, so it is read with read_value
                            // instead of read_abstract_interface.
                            return (byte[])inputstream.read_value();
                        }
                        catch(ApplicationException applicationexception)
                        {
                            // Frees the exception reply through the finally block.
                            inputstream = (InputStream)applicationexception.getInputStream();
                            String exceptionId = inputstream.read_string();
                            // Compares against the single recognized exception id.
                            if(exceptionId.equals("IDL:com/ibm/ts/query/security/SecurityPolicyEx:1.0"))
                                throw (SecurityPolicyException)inputstream.read_value();
                            throw new UnexpectedException(exceptionId);
                        }
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // request has to be sent again
                        continue;
                    }
                    catch(SystemException systemexception)
                    {
                        // Throws the converted CORBA exception.
                        throw Util.mapSystemException(systemexception);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                // The local path must use the same suffixed operation name as the remote request.
                ServantObject servantobject = _servant_preinvoke("exportPolicies__", com.ibm.ts.qsm.SecurityPolicyManagerEJBRemote.class);
                if(servantobject == null)
                    continue;
                try
                {
                    byte[] exported = ((SecurityPolicyManagerEJBRemote)servantobject.servant).exportPolicies();
                    // The array is copied so the caller cannot change a buffer the servant may
                    // still hold.
                    return (byte[])Util.copyObject(exported, _orb());
                }
                catch(Throwable throwable)
                {
                    // The exception is copied before it is rethrown.
                    Object copied = Util.copyObject(throwable, _orb());
                    if(copied instanceof SecurityPolicyException)
                        throw (SecurityPolicyException)copied;
                    throw Util.wrapException((Throwable)copied);
                }
                finally
                {
                    // Releases the servant after the export.
                    _servant_postinvoke(servantobject);
                }
            }
        }
        catch(Throwable undeclared)
        {
            // Rethrows as caught.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Exports only the given policies as bytes, using the List overload's wire name.
     */
    public byte[] exportPolicies(List list)
        throws SecurityPolicyException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    InputStream inputstream = null;
                    try
                    {
                        try
                        {
                            // Opens the request under the List overload's name.
                            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("exportPolicies__java_util_List", true);
                            // writeAbstractObject sends the list as a reference if it is a remote
                            // object, and otherwise as a serialized value.
                            Util.writeAbstractObject(outputstream, list);
                            inputstream = (InputStream)_invoke(outputstream);
                            // The exported bytes are read as a value type.
                            return (byte[])inputstream.read_value();
                        }
                        catch(ApplicationException applicationexception)
                        {
                            // Switches to the exception reply stream.
                            inputstream = (InputStream)applicationexception.getInputStream();
                            String exceptionId = inputstream.read_string();
                            // Only this id becomes SecurityPolicyException.
                            if(exceptionId.equals("IDL:com/ibm/ts/query/security/SecurityPolicyEx:1.0"))
                                throw (SecurityPolicyException)inputstream.read_value();
                            throw new UnexpectedException(exceptionId);
                        }
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // request has to be sent again
                        continue;
                    }
                    catch(SystemException systemexception)
                    {
                        // Throws the mapped system exception.
                        throw Util.mapSystemException(systemexception);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                // Local dispatch with the same suffixed name used remotely.
                ServantObject servantobject = _servant_preinvoke("exportPolicies__java_util_List", com.ibm.ts.qsm.SecurityPolicyManagerEJBRemote.class);
                if(servantobject == null)
                    continue;
                try
                {
                    // The argument is copied before the servant sees it, so the servant cannot
                    // change the caller's list, just as with a remote call.
                    List listCopy = (List)Util.copyObject(list, _orb());
                    byte[] exported = ((SecurityPolicyManagerEJBRemote)servantobject.servant).exportPolicies(listCopy);
                    // The returned bytes are copied for the caller.
                    return (byte[])Util.copyObject(exported, _orb());
                }
                catch(Throwable throwable)
                {
                    // The thrown object is copied first.
                    Object copied = Util.copyObject(throwable, _orb());
                    if(copied instanceof SecurityPolicyException)
                        throw (SecurityPolicyException)copied;
                    throw Util.wrapException((Throwable)copied);
                }
                finally
                {
                    // Releases the servant.
                    _servant_postinvoke(servantobject);
                }
            }
        }
        catch(Throwable undeclared)
        {
            // Rethrows the original throwable.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Sends a byte array to be imported and returns nothing.
     */
    public void importPolicies(byte[] policyData)
        throws SecurityPolicyException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    InputStream inputstream = null;
                    try
                    {
                        try
                        {
                            // Opens the importPolicies request.
                            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("importPolicies", true);
                            // The array is written as a value type, the same form exportPolicies
                            // returns it in.
                            outputstream.write_value((Serializable)policyData);
                            // The reply is not read, so inputstream stays null unless an exception
                            // arrives.
                            _invoke(outputstream);
                            return;
                        }
                        catch(ApplicationException applicationexception)
                        {
                            // Takes the exception stream for reading and release.
                            inputstream = (InputStream)applicationexception.getInputStream();
                            String exceptionId = inputstream.read_string();
                            // Checks for the recognized exception id.
                            if(exceptionId.equals("IDL:com/ibm/ts/query/security/SecurityPolicyEx:1.0"))
                                throw (SecurityPolicyException)inputstream.read_value();
                            throw new UnexpectedException(exceptionId);
                        }
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // request has to be sent again
                        continue;
                    }
                    catch(SystemException systemexception)
                    {
                        // Maps and throws CORBA failures.
                        throw Util.mapSystemException(systemexception);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                // Local dispatch for importPolicies.
                ServantObject servantobject = _servant_preinvoke("importPolicies", com.ibm.ts.qsm.SecurityPolicyManagerEJBRemote.class);
                if(servantobject == null)
                    continue;
                try
                {
                    // The servant receives its own copy of the array, so changes on either side do
                    // not affect the other.
                    byte[] policyDataCopy = (byte[])Util.copyObject(policyData, _orb());
                    ((SecurityPolicyManagerEJBRemote)servantobject.servant).importPolicies(policyDataCopy);
                    // Nothing comes back after a local import.
                    return;
                }
                catch(Throwable throwable)
                {
                    // Copies the exception before rethrowing it.
                    Object copied = Util.copyObject(throwable, _orb());
                    if(copied instanceof SecurityPolicyException)
                        throw (SecurityPolicyException)copied;
                    throw Util.wrapException((Throwable)copied);
                }
                finally
                {
                    // Releases the servant.
                    _servant_postinvoke(servantobject);
                }
            }
        }
        catch(Throwable undeclared)
        {
            // Propagates unchanged.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Sends a list of policies to be saved and returns nothing.
     */
    public void savePolicies(List list)
        throws SecurityPolicyException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    InputStream inputstream = null;
                    try
                    {
                        try
                        {
                            // Opens the savePolicies request.
                            org.omg.CORBA_2_3.portable.OutputStream outputstream = (org.omg.CORBA_2_3.portable.OutputStream)_request("savePolicies", true);
                            // The list goes as a reference or a value, depending on whether it is
                            // a remote object.
                            Util.writeAbstractObject(outputstream, list);
                            // The reply carries no result and is not kept.
                            _invoke(outputstream);
                            return;
                        }
                        catch(ApplicationException applicationexception)
                        {
                            // Only an exception reply sets the stream here.
                            inputstream = (InputStream)applicationexception.getInputStream();
                            String exceptionId = inputstream.read_string();
                            // Compares against the recognized exception id.
                            if(exceptionId.equals("IDL:com/ibm/ts/query/security/SecurityPolicyEx:1.0"))
                                throw (SecurityPolicyException)inputstream.read_value();
                            throw new UnexpectedException(exceptionId);
                        }
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // request has to be sent again
                        continue;
                    }
                    catch(SystemException systemexception)
                    {
                        // Throws the converted system exception.
                        throw Util.mapSystemException(systemexception);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                // Local dispatch for savePolicies.
                ServantObject servantobject = _servant_preinvoke("savePolicies", com.ibm.ts.qsm.SecurityPolicyManagerEJBRemote.class);
                if(servantobject == null)
                    continue;
                try
                {
                    // The list is copied so the servant cannot change the caller's instance.
                    List listCopy = (List)Util.copyObject(list, _orb());
                    ((SecurityPolicyManagerEJBRemote)servantobject.servant).savePolicies(listCopy);
                    return;
                }
                catch(Throwable throwable)
                {
                    // Copies the thrown object first.
                    Object copied = Util.copyObject(throwable, _orb());
                    if(copied instanceof SecurityPolicyException)
                        throw (SecurityPolicyException)copied;
                    throw Util.wrapException((Throwable)copied);
                }
                finally
                {
                    // Releases the servant on every exit.
                    _servant_postinvoke(servantobject);
                }
            }
        }
        catch(Throwable undeclared)
        {
            // Rethrows as caught.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows any throwable, including checked ones the method signature does not declare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown)
        throws T
    {
        // Erasure makes the cast to T an unchecked no-op at runtime, so the original object is
        // thrown. The RuntimeException return type only lets callers write throw, and no value is
        // ever returned.
        throw (T)thrown;
    }

    /**
     * Holds the single RMI repository id for the remote interface returned by _ids. It is static,
     * so all instances share it.
     */
    private static final String __ids[] = {
        "RMI:com.ibm.ts.qsm.SecurityPolicyManagerEJBRemote:0000000000000000"
    };
}
