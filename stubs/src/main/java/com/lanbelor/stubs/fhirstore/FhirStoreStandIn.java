/*
 * Stand-in for the FHIR servers the QEDm responder talks to (other servers, outside this
 * product): the clinical data repository (CDR), the PDQm patient supplier and the MHD consent
 * server, in one HAPI plain server on 127.0.0.1 that holds the resources of the bundle files it
 * is started with (JSON or XML, R4).
 *   read by id of any resource type: GET [base]/Type/id
 *   search of any type: identifier=[system|]value (matched against the resource's identifiers),
 *   patient=id or Patient/id, comma-separated for any of several (matched against every
 *   reference the resource holds), _revinclude=Type:param (adds the resources of that type that
 *   reference a match); other parameters are accepted and ignored.
 * Usage: FhirStoreStandIn <port> <bundle file>...   (base http://127.0.0.1:<port>/fhir)
 */
package com.lanbelor.stubs.fhirstore;

import ca.uhn.fhir.context.BaseRuntimeChildDefinition;
import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.model.api.Include;
import ca.uhn.fhir.rest.annotation.IdParam;
import ca.uhn.fhir.rest.annotation.IncludeParam;
import ca.uhn.fhir.rest.annotation.OptionalParam;
import ca.uhn.fhir.rest.annotation.Read;
import ca.uhn.fhir.rest.annotation.Search;
import ca.uhn.fhir.rest.param.ReferenceOrListParam;
import ca.uhn.fhir.rest.param.TokenParam;
import ca.uhn.fhir.rest.server.IResourceProvider;
import ca.uhn.fhir.rest.server.RestfulServer;
import ca.uhn.fhir.rest.server.exceptions.ResourceNotFoundException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.hl7.fhir.instance.model.api.IBase;
import org.hl7.fhir.instance.model.api.IBaseResource;
import org.hl7.fhir.r4.model.Bundle;
import org.hl7.fhir.r4.model.Identifier;
import org.hl7.fhir.r4.model.IdType;
import org.hl7.fhir.r4.model.Reference;

public class FhirStoreStandIn {

    private static final FhirContext CTX = FhirContext.forR4();
    /** type -> id -> resource */
    private static final Map<String, Map<String, IBaseResource>> STORE = new HashMap<>();

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: FhirStoreStandIn <port> <bundle file>...");
            System.exit(2);
        }
        int count = 0;
        for (int i = 1; i < args.length; i++) {
            String text = Files.readString(Path.of(args[i]), StandardCharsets.UTF_8);
            Bundle bundle = (Bundle) (text.trim().startsWith("<") ? CTX.newXmlParser() : CTX.newJsonParser()).parseResource(text);
            for (Bundle.BundleEntryComponent entry : bundle.getEntry()) {
                IBaseResource resource = entry.getResource();
                if (resource == null) {
                    continue;
                }
                String type = CTX.getResourceType(resource);
                String id = resource.getIdElement().getIdPart() != null ? resource.getIdElement().getIdPart() : UUID.randomUUID().toString();
                resource.setId(new IdType(type, id));
                STORE.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(id, resource);
                count++;
            }
        }
        RestfulServer servlet = new RestfulServer(CTX);
        List<IResourceProvider> providers = new ArrayList<>();
        for (String type : CTX.getResourceTypes()) {
            providers.add(new StoreProvider(CTX.getResourceDefinition(type).getImplementingClass()));
        }
        servlet.setResourceProviders(providers);

        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(Integer.parseInt(args[0]));
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(servlet), "/fhir/*");
        server.setHandler(context);
        server.start();
        System.out.println("FHIR store stand-in: http://127.0.0.1:" + connector.getLocalPort() + "/fhir holds " + count + " resources");
        server.join();
    }

    /** Every reference the resource holds, as "Type/id". */
    private static Set<String> references(IBaseResource resource) {
        return CTX.newTerser().getAllPopulatedChildElementsOfType(resource, Reference.class).stream()
                .map(r -> r.getReferenceElement().toUnqualifiedVersionless().getValue())
                .collect(Collectors.toSet());
    }

    /** Serves one resource type from the store. */
    public static class StoreProvider implements IResourceProvider {
        private final Class<? extends IBaseResource> type;

        public StoreProvider(Class<? extends IBaseResource> type) {
            this.type = type;
        }

        @Override
        public Class<? extends IBaseResource> getResourceType() {
            return type;
        }

        private Map<String, IBaseResource> resources(String typeName) {
            return STORE.getOrDefault(typeName, Collections.emptyMap());
        }

        @Read
        public IBaseResource read(@IdParam IdType id) {
            IBaseResource resource = resources(CTX.getResourceType(type)).get(id.getIdPart());
            if (resource == null) {
                throw new ResourceNotFoundException(id);
            }
            return resource;
        }

        /**
         * The includes set is taken but never used, so _include adds nothing to the result here,
         * whereas a FHIR server adds the resources that the matches reference through the named
         * search parameter.
         */
        @Search(allowUnknownParams = true)
        public List<IBaseResource> search(@OptionalParam(name = "identifier") TokenParam identifier,
                @OptionalParam(name = "patient") ReferenceOrListParam patient,
                @IncludeParam Set<Include> includes, @IncludeParam(reverse = true) Set<Include> revIncludes) {
            Set<String> patients = patient == null ? null : patient.getValuesAsQueryTokens().stream()
                    .map(p -> "Patient/" + p.getIdPart()).collect(Collectors.toSet());
            List<IBaseResource> found = new ArrayList<>();
            for (IBaseResource resource : resources(CTX.getResourceType(type)).values()) {
                if (identifier != null && !hasIdentifier(resource, identifier)) {
                    continue;
                }
                // A patient filter keeps a resource that references the patient anywhere, for
                // instance in a performer or author element, whereas a FHIR server matches the
                // patient search parameter only along the element paths that parameter defines for
                // the resource type, such as Observation.subject.
                if (patients != null && Collections.disjoint(patients, references(resource))) {
                    continue;
                }
                found.add(resource);
            }
            if (revIncludes != null && !found.isEmpty()) {
                Set<String> matched = found.stream().map(r -> r.getIdElement().toUnqualifiedVersionless().getValue()).collect(Collectors.toSet());
                for (Include revInclude : revIncludes) {
                    // Only the type of each _revinclude is used and its parameter name is ignored,
                    // so every resource of that type that references a match in any element is
                    // added, whereas a FHIR server adds only those that reference it through the
                    // named search parameter.
                    for (IBaseResource resource : resources(revInclude.getParamType()).values()) {
                        if (!found.contains(resource) && !Collections.disjoint(matched, references(resource))) {
                            found.add(resource);
                        }
                    }
                }
            }
            return found;
        }

        private boolean hasIdentifier(IBaseResource resource, TokenParam token) {
            BaseRuntimeChildDefinition child = CTX.getResourceDefinition(resource).getChildByName("identifier");
            for (IBase value : child == null ? Collections.<IBase>emptyList() : child.getAccessor().getValues(resource)) {
                Identifier id = (Identifier) value;
                if ((token.getSystem() == null || token.getSystem().equals(id.getSystem())) && token.getValue() != null && token.getValue().equals(id.getValue())) {
                    return true;
                }
            }
            return false;
        }
    }
}
