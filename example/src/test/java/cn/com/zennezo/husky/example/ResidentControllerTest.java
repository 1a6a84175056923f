/*
 * Runs the example web context from example-servlet.xml through MockMvc to test the resident
 * endpoints end to end: create by POST, look up by list and detail, update by PUT and delete by
 * DELETE. Each test uses its own name, and idOf finds an id by filtering the list on that name.
 * The last two tests cover the error flow: a failing create is forwarded to /service/error with a
 * BizException stored on the request, and /error turns a stored BizException into a Result body.
 */
package cn.com.zennezo.husky.example;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.com.zennezo.husky.core.BizException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.jayway.jsonpath.JsonPath;

@RunWith(SpringRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:example-servlet.xml")
public class ResidentControllerTest {

    @Autowired
    private WebApplicationContext context;

    private MockMvc mvc;

    @Before
    public void setUp() {
        // A fresh MockMvc is built for each test over the same Spring context.
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    /**
     * Creates a resident from form parameters and requires the success code 0.
     */
    private void create(String name, int age) throws Exception {
        mvc.perform(post("/residents").param("name", name).param("age", String.valueOf(age)))
                .andExpect(jsonPath("$.code").value("0"));
    }

    /**
     * Requests page 1 with one row filtered by name and returns that row's id, which is enough
     * when each test creates its name once.
     */
    private Object idOf(String name) throws Exception {
        String body = mvc.perform(get("/residents/list").param("page", "1").param("rows", "1").param("name", name))
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.data[0].id");
    }

    @Test
    public void createsAndReadsDetail() throws Exception {
        create("Ann", 30);
        mvc.perform(get("/residents/{id}", idOf("Ann")))
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.data.name").value("Ann"))
                .andExpect(jsonPath("$.data.age").value(30));
    }

    @Test
    public void listsSortedPageOfFilteredResidents() throws Exception {
        create("Lee", 20);
        create("Lee", 40);
        create("Lee", 30);
        create("Other", 50);
        // With rows 2 and age desc, the Lee rows aged 40, 30 and 20 give a page of 40 then 30;
        // Other is excluded by the name filter.
        mvc.perform(get("/residents/list?page=1&rows=2&orderBy=age desc&name=Lee"))
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.data.length()").value(2))
                .andExpect(jsonPath("$.data[0].age").value(40))
                .andExpect(jsonPath("$.data[1].age").value(30));
        // An orderBy that is no column list is dropped instead of failing, so the request still
        // succeeds and returns all three Lee rows.
        mvc.perform(get("/residents/list?page=1&rows=10&orderBy=age; drop table resident&name=Lee"))
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.data.length()").value(3));
    }

    @Test
    public void modifiesResident() throws Exception {
        create("Bob", 50);
        Object id = idOf("Bob");
        mvc.perform(put("/residents/{id}", id).param("name", "Rob").param("age", "51"))
                .andExpect(jsonPath("$.code").value("0"));
        mvc.perform(get("/residents/{id}", id))
                .andExpect(jsonPath("$.data.name").value("Rob"))
                .andExpect(jsonPath("$.data.age").value(51));
    }

    @Test
    public void removesResident() throws Exception {
        create("Eve", 22);
        Object id = idOf("Eve");
        mvc.perform(delete("/residents/{id}", id)).andExpect(jsonPath("$.code").value("0"));
        // After the delete, the detail answers with empty data rather than an error code.
        mvc.perform(get("/residents/{id}", id)).andExpect(jsonPath("$.data").isEmpty());
    }

    @Test
    public void forwardsFailureAsBizException() throws Exception {
        // A create with only an age fails here and is forwarded to /service/error instead of being
        // answered directly.
        Object stored = mvc.perform(post("/residents").param("age", "9"))
                .andExpect(forwardedUrl("/service/error"))
                .andReturn().getRequest().getAttribute(BizException.class.getName());
        // The stored exception carries code -1.
        assertEquals("-1", ((BizException) stored).getCode());
    }

    @Test
    public void answersStoredErrorAsResult() throws Exception {
        BizException ex = new BizException("42", new IllegalStateException("busy"));
        // Setting the attribute directly tests the error endpoint by itself; its message equals
        // the exception's message, which is the cause's text.
        mvc.perform(get("/error").requestAttr(BizException.class.getName(), ex))
                .andExpect(jsonPath("$.code").value("42"))
                .andExpect(jsonPath("$.message").value(ex.getMessage()));
    }
}
