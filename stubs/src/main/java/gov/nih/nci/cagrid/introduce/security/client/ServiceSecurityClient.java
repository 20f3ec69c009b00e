package gov.nih.nci.cagrid.introduce.security.client;

import java.rmi.RemoteException;

import org.apache.axis.client.Stub;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.axis.types.URI;
import org.globus.gsi.GlobusCredential;
import org.globus.wsrf.utils.AddressingUtils;

/**
 * Plain stand-in for the grid security client that the service clients extend. The services
 * are deployed without security, so it only holds the service's endpoint reference and sets up
 * no security on a stub; the credential is not used.
 */
public class ServiceSecurityClient {
    private EndpointReferenceType endpointReference;

    public ServiceSecurityClient(String url, GlobusCredential proxy)
            throws URI.MalformedURIException, RemoteException {
        this(AddressingUtils.createEndpointReference(url, null), proxy);
    }

    public ServiceSecurityClient(EndpointReferenceType epr, GlobusCredential proxy)
            throws URI.MalformedURIException, RemoteException {
        this.endpointReference = epr;
    }

    public EndpointReferenceType getEndpointReference() {
        return endpointReference;
    }

    protected void configureStubSecurity(Stub stub, String method) throws RemoteException {
    }
}
